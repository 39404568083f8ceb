/*
 * Callback with one no-argument click notification.
 */
package unnamed;

public interface OnClickCallback {
    void onClick();
}
