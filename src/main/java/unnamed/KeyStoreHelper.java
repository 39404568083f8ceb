/*
 * Manages RSA key pairs in AndroidKeyStore under a caller-chosen alias. ensureKeyPair creates a
 * pair when the alias is absent, using KeyGenParameterSpec on API 23 and up and
 * KeyPairGeneratorSpec on API 18 to 22. After that, getCertificateBase64 exports the certificate,
 * encryptWithAlias encrypts with its public key and decryptWithAlias decrypts with the private
 * key, all as Base64 text. Each of these looks the key up again through getPrivateKeyEntry, so
 * without a prior ensureKeyPair they return null or an empty string.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    public static final String TAG = "KeyStoreHelper";
    /**
     * These values combine into the cipher transformation built by createCipher.
     */
    public interface  KeyStoreConstants {
        //keyStore 的类型
        String ANDROID_KEY_STORE = "AndroidKeyStore";
        //支持的非对称加密算法
        String RSA_ALGORITHM = "RSA";
        //支持的填充方式
        String PKCS1_PADDING = "PKCS1Padding";
        //分组模式
        String NONE_MODE = "NONE";
        //签名算法
        String SHA256_WITH_RSA = "SHA256withRSA";
        //签名算法
        String SHA512_WITH_RSA = "SHA512withRSA";
    }

/**
 * ensureKeyPair<br/>
 *  检查keystore库中是否存在别名为alias的密钥, 如果不存在,创建新的密钥对,
 *  如果存在,什么也不做
 *
 * @param context 用于创建keystore的context对象
 * @param alias 密钥别名,同时作为证书的主题
 * @throws NoSuchProviderException
 * @throws NoSuchAlgorithmException
 * @throws InvalidAlgorithmParameterException
 */
public  static void  ensureKeyPair(Context context,String alias) throws  NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException{
    // Below API 18 neither branch runs, so no key is made and later lookups find nothing.
    if (!hasKeyAlias(alias))
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            generateKeyPairApi23(alias,false);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            generateKeyPairLegacy(context,alias);
        }
    }
}
    /**
     * Api18到Api22生成Rsa密钥对,并保存在keyStore中
     * @param context  构建的上下文环境
     * @param alias 别名
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
static void generateKeyPairLegacy(Context context,String alias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    Calendar calendar = new GregorianCalendar();
    Calendar calendar2 = new GregorianCalendar();
    // The self-signed certificate is valid from now until 30 years from now.
    calendar2.add(Calendar.YEAR, 30);
    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias)
            .setSubject(new X500Principal("CN=" + alias))
            .setSerialNumber(BigInteger.valueOf(Math.abs(alias.hashCode())))
            .setStartDate(calendar.getTime())
            .setEndDate(calendar2.getTime())
            .build();
    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyStoreConstants.RSA_ALGORITHM, KeyStoreConstants.ANDROID_KEY_STORE);
    keyPairGenerator.initialize(spec);
    keyPairGenerator.generateKeyPair();

}
    /**
     * Api23及以上生成 Rsa密钥对,并保存在keyStore中
     * @param alias 别名
     * @param setUserAuthenticationRequired 是否设置用户认证
     */
    @TargetApi(Build.VERSION_CODES.M)
    static void generateKeyPairApi23(String alias, boolean setUserAuthenticationRequired) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyStoreConstants.RSA_ALGORITHM, KeyStoreConstants.ANDROID_KEY_STORE);
            // 2048-bit modulus with public exponent F4 (65537), allowed only for encrypt and
            // decrypt with PKCS#1 v1.5 padding, matching the transformation that createCipher
            // builds.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,  KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4)).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                    .setUserAuthenticationRequired(setUserAuthenticationRequired);
            generator.initialize(builder.build());
            generator.generateKeyPair();
        } catch (NoSuchProviderException e) {
            // Checked generator failures are rethrown unchecked here, whereas
            // generateKeyPairLegacy declares them.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e2) {
            throw new RuntimeException(e2);
        } catch (InvalidAlgorithmParameterException e3) {
            throw new RuntimeException(e3);
        }
    }
    /**
     * 根据别名,判断系统库中是否存在对应的密钥.
     * 只在版本不低于18时查询AndroidKeyStore,低版本直接返回false
     * @param alias
     * @return true  存在, false 不存在
     */
    public static  boolean  hasKeyAlias(String alias) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStoreConstants.ANDROID_KEY_STORE);
                // AndroidKeyStore is opened by loading with a null parameter; there is no file or
                // password.
                keyStore.load((KeyStore.LoadStoreParameter) null);
                result =   keyStore.containsAlias(alias);
            } catch (Exception e) {
                // Any keystore error is reported as absent, which makes ensureKeyPair try to
                // generate a new pair.
                return result;
            }
        }
        return result;
    }

    /**
     * 获取指定别名的publicCertificate数据,并Base64转码
     */
    public static  String getCertificateBase64(String alias) {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        String  endCoderContent=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            privateKeyEntry = getPrivateKeyEntry(alias);
            if (privateKeyEntry != null) {
                Certificate publicCertificate = privateKeyEntry.getCertificate();//根据aliasName得到
                if (publicCertificate != null) {
                    try {
                        // NO_WRAP keeps the Base64 text on one line. Null is returned when the API
                        // level is below 18, when the alias has no private-key entry, or when
                        // encoding fails.
                        endCoderContent=android.util.Base64.encodeToString(publicCertificate.getEncoded(), Base64.NO_WRAP);
                    } catch (CertificateEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return endCoderContent;
    }
    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias2) {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry2;
            KeyStore keyStore = KeyStore.getInstance(KeyStoreConstants.ANDROID_KEY_STORE);
            keyStore.load((KeyStore.LoadStoreParameter) null);
            KeyStore.Entry entry = keyStore.getEntry(alias2, null);
            // A missing alias, an entry of another type and any keystore exception all give null.
            if (entry == null) {
                privateKeyEntry2 = null;
            } else if ( !(entry instanceof KeyStore.PrivateKeyEntry) ) {
                privateKeyEntry2 = null;
            } else {
                privateKeyEntry2 = (KeyStore.PrivateKeyEntry) entry;
            }

            privateKeyEntry = privateKeyEntry2;
        } catch (Exception e) {
            privateKeyEntry = null;
        }
        return privateKeyEntry;
    }
    public static String encryptWithAlias(String alias, String toEncrypt) {
        String encodedData;
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(alias);
            if (privateKeyEntry == null) {
                // A missing key yields an empty string instead of an exception. Errors after the
                // key is found are wrapped in RuntimeException.
                encodedData = "";
            } else {
                PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
                Cipher cipher = createCipher();
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // The plaintext is encoded with the platform default charset. With a 2048-bit key
                // from generateKeyPairApi23 and PKCS#1 padding, one call takes at most 256 - 11 =
                // 245 bytes.
                encodedData = Base64.encodeToString(cipher.doFinal(toEncrypt.getBytes()), Base64.NO_WRAP);
            }
            return encodedData;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptWithAlias(String alias,String toDecrypt) {
        String decryptText;
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(alias);
            if (privateKeyEntry == null) {
                decryptText ="";
            } else {
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                Cipher output = createCipher();
                output.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] bytes = Base64.decode(toDecrypt, Base64.NO_WRAP);
                // The decrypted bytes are turned into text with the platform default charset, the
                // same one encryptWithAlias uses.
                decryptText = new String(output.doFinal(bytes));
            }

            return decryptText;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    private static Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // Produces the transformation "RSA/NONE/PKCS1Padding".
        String transform = String.format("%s/%s/%s", KeyStoreConstants.RSA_ALGORITHM, KeyStoreConstants.NONE_MODE, KeyStoreConstants.PKCS1_PADDING);
        return Cipher.getInstance(transform);
    }

}
