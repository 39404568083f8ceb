/*
 * Single-method callback that answers a yes or no condition.
 */
package unnamed;

public interface ConditionChecker {
    boolean check();
}
