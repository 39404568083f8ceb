/*
 * Encrypts and decrypts strings with triple DES in CBC mode with PKCS5 padding. Plaintext is
 * encoded as UTF-8, and ciphertext travels as the hex text HexCodec produces, so decrypt expects
 * exactly what encrypt returned under the same key and IV. Key and IV strings become bytes through
 * the platform default charset.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    private static String CHARSET = "utf-8";
    public static final String TRANSFORMATION = "desede/CBC/PKCS5Padding";

    public static String encrypt(String content, String key, String iv) throws Exception {

        DESedeKeySpec dks;
        // A null or empty key or IV fails here with NullPointerException. Otherwise DESedeKeySpec
        // uses the first 24 key bytes and throws InvalidKeyException if there are fewer.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) throw new NullPointerException("u should init first");
        dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);

        // using triple DES in CBC mode
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        // CBC with a DES-based cipher needs an 8-byte IV, so an IV string of any other byte length
        // makes init throw.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        byte[] encryptedData = cipher.doFinal(content.getBytes(CHARSET));

        return HexCodec.encode(encryptedData);
    }

    public static String decrypt(String content, String key, String iv) throws Exception {
        DESedeKeySpec dks;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) throw new NullPointerException("u should init first");
        dks = new DESedeKeySpec(key.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // using triple DES in CBC mode
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        // Initialize the cipher for decryption
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        byte[] decryptedData = cipher.doFinal(HexCodec.decode(content));
        return new String(decryptedData, CHARSET);
    }

}
