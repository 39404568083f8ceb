/*
 * Hands out one process-wide ReentrantReadWriteLock, created when LockHolder is first initialized;
 * getLock returns that same instance every time.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockManager {

    public static ReentrantReadWriteLock getLock() {
        return LockHolder.lock;
    }

    static class LockHolder {
        static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        private LockHolder() {

        }
    }
}
