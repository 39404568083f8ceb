/*
 * Callbacks for encrypt input: click and mode-change events, plus getting and setting its text and
 * mode.
 */
package unnamed;

public interface EncryptInputCallback {
    void onDeleteClick();

    void setEncryText(String str);

    void setEtEncryptTextClick();

    void setTvEncryptCancelClick();

    void setTvEncryptSwitchModeClick();

    void encryptModeChange();

    String getEncryptText();

    int getEncryptMode();
}
