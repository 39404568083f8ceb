/*
 * Encrypts and decrypts strings through KeyStoreHelper with a key pair whose alias is the package
 * name followed by a name; for example, com.example.app plus sync gives com.example.appsync. The
 * constructor asks KeyStoreHelper to create the pair if needed before any encrypt or decrypt call.
 * Exceptions there and in either method are printed, and encrypt and decrypt then return an empty
 * string.
 */
package unnamed;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class PackageEncryptor implements Encryptor {
    private Context context;
    private String key;

    public PackageEncryptor(Context context) {
        // Without a name, the package name serves as the name, so the alias is the package name
        // written twice.
        this(context, context.getPackageName());
    }

    public PackageEncryptor(Context context, String name) {
        this.context = context;
        this.key = context.getPackageName() + name;
        initialize(key);
    }

    @Override
    public String encrypt(String content) {
        String result = "";
        try {
            result = KeyStoreHelper.encryptWithAlias(key, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String decrypt(String encrypted) {
        String result = "";
        try {
            result = KeyStoreHelper.decryptWithAlias(key, encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void initialize(String name) {
        try {
            KeyStoreHelper.ensureKeyPair(context, name);
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
