/*
 * Callback that receives one string through onEncryClick.
 */
package unnamed;

public interface EncryClickCallback {
    void onEncryClick(String str);
}
