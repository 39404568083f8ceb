/*
 * Encrypts and decrypts strings with triple DES through DesUtil, using the key and IV strings
 * passed to the constructor. Any exception is printed and gives an empty-string result, so callers
 * see no exception on failure. The class can also read the device's Settings.Secure.ANDROID_ID and
 * cut or pad a string to exactly 24 characters. initKeys asks KeyStoreHelper to ensure a key pair
 * exists under the package name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class AndroidIdCipher implements Encryptor {

    private String key;
    /**
     * The constructor always assigns iv, so this initial value is replaced on every instance, even
     * by null if null is passed.
     */
    private String iv = "haohaoha";
    private Context context;

    public AndroidIdCipher(Context context, String key, String iv){
        this.context = context;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public String encrypt(String content) {
        String result = "";
        try {
            result = DesUtil.encrypt(content, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String decrypt(String encrypted) {
        String result = "";
        try {
            result = DesUtil.decrypt(encrypted, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cuts the Android ID to its first 24 characters or pads it with 'a' up to 24. For example, a
     * 16-character ID gets 8 'a's appended, giving the 24 bytes DESedeKeySpec reads when the
     * characters are ASCII.
     */
    private String deriveKey() {
        String androidId = getAndroidId();
        if (androidId.length() > 24) {
            androidId = androidId.substring(0, 24);
        } else {
            int paddingCount = 24 - androidId.length();
            androidId = androidId + padding(paddingCount);
        }
        return androidId;
    }

    /**
     * Follows the same 24-character rule as deriveKey, but a null or empty key yields an empty
     * string, which DesUtil rejects with its init check.
     */
    private String padKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.length() >= 24) {
            return key.substring(0, 24);
        }
        int paddingCount = 24 - key.length();
        return key + padding(paddingCount);
    }

    private String padding(int paddingCount) {
        StringBuilder paddingBuffer = new StringBuilder();
        for (int i = 0; i < paddingCount; i++) {
            paddingBuffer.append("a");
        }
        return paddingBuffer.toString();
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public void initKeys() {
        try {
            KeyStoreHelper.ensureKeyPair(context, context.getPackageName());
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
