package com.jallanex.imemodule.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key hashing and value encryption for PreferencesManager. Keys are SHA-256 hashed; values are
 * AES/CBC encrypted with a random IV in front. The AES key is made once per preferences file and
 * kept in that file under a hashed name.
 */
public class EncryptionManager {
    static final String KEY_NAME = "encryption_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec secretKey;

    public EncryptionManager(Context context, SharedPreferences preferences) throws Exception {
        String keyName = getHashed(KEY_NAME);
        String stored = preferences.getString(keyName, null);
        byte[] keyBytes;
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            keyBytes = generator.generateKey().getEncoded();
            preferences.edit().putString(keyName, base64Encode(keyBytes)).commit();
        } else {
            keyBytes = base64Decode(stored);
        }
        secretKey = new SecretKeySpec(keyBytes, "AES");
    }

    public static String getHashed(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return base64Encode(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return base64Encode(out);
    }

    public String decrypt(String text) throws Exception {
        byte[] data = base64Decode(text);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
