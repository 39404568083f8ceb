/*
 * Wraps a SharedPreferences file so that keys are stored as hashes and values as encrypted strings
 * through EncryptionManager. Instances come from the two static factories, each naming its own
 * file; they return null for a null context or any failure while building. Writes go through the
 * inner Editor, which edit() must create before the outer put methods are used. Those writes are
 * saved only by commit() or clear(), which both call apply. Numbers and booleans are stored as
 * their string form and parsed back by the typed getters.
 */
package com.jallanex.imemodule.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PreferencesManager {
    private SharedPreferences mPreferences;
    private EncryptionManager mEncryptionManager;
    /**
     * This is null until edit() or clear() creates it, and the outer put methods use it without a
     * check. Once made, the same Editor is reused for the life of this instance.
     */
    private Editor mEditor;

    private PreferencesManager()
    {

    }

    static PreferencesManager getDefaultSharedPreference(Context context)
    {


        // The two mode flags are bit flags, combined with OR.
        return getSharedPreference(context, "default_cfg_aar", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public static PreferencesManager getSyncSharedPreference(Context context)
    {

        return getSharedPreference(context, "sync_user_cfg_aar", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    private static PreferencesManager getSharedPreference(Context context, String dbName, int mode)
    {

        try {
            if (context != null) {
                PreferencesManager sharedPreferencesManager = new PreferencesManager();

                sharedPreferencesManager.mPreferences = context.getSharedPreferences(dbName, mode);
                // EncryptionManager is given the same preferences file so its key is kept
                // alongside the values it encrypts.
                sharedPreferencesManager.mEncryptionManager = new EncryptionManager(context, sharedPreferencesManager.mPreferences);

                return sharedPreferencesManager;
            }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        // Callers get null here for a null context or when building throws.
        return null;
    }

    public void clear()
    {

        // Unlike the put methods, clear creates the editor itself when needed.
        if (mEditor == null && mPreferences != null) {
            edit();
        }
        if (mEditor != null) {
            mEditor.clear();
            // The clear and the re-put of the key are applied together in one asynchronous apply.
            apply(mEditor);
        }
    }

    public void remove(String key)
    {

        try {
            String keyHashed = EncryptionManager.getHashed(key);
            // This goes through a fresh platform editor and applies at once, so it does not save
            // changes still pending in mEditor.
            mPreferences.edit().remove(keyHashed).apply();
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

    public Map<String, ?> getAll()
    {

        // Keys come back in their stored, hashed form, not the names callers passed in.
        Map<String, ?> map = mPreferences.getAll();
        Map<String, Object> allMap = new HashMap<String, Object>(map.size());
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                try {
                    // A value that is not a String, or fails to decrypt, is caught and left out,
                    // so the result may hold fewer entries than the file.
                    allMap.put(key, mEncryptionManager.decrypt((String) map.get(key)));
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        return allMap;
    }

    public void putBoolean(String key, boolean value)
    {

        putString(key, Boolean.toString(value));
    }

    public void putInt(String key, int value)
    {

        // This goes to Editor.putInt, which stores the int as an encrypted decimal string, so
        // getInt must parse it back.
        mEditor.putInt(key, value);
    }

    public void putFloat(String key, float value)
    {

        mEditor.putFloat(key, value);
    }

    public void putLong(String key, long value)
    {

        mEditor.putLong(key, value);
    }

    public void putString(String key, String value)
    {

        mEditor.putString(key, value);
    }

    /**
     * apply is asynchronous, so this returns before the data is on disk and gives no success
     * result.
     */
    public void commit()
    {

        if (mEditor != null) {
            apply(mEditor);
        }
    }

    @SuppressLint("CommitPrefEdits")
    public void edit()
    {

        // The editor is created once; later calls to edit() keep the existing one.
        if (mEditor == null && mPreferences != null) {
            mEditor = new Editor();
        }
    }

    public class Editor implements android.content.SharedPreferences.Editor {
        SharedPreferences.Editor mEditor;

        public Editor()
        {

            // As an inner class, Editor uses the outer mPreferences and mEncryptionManager, so it
            // can only be built after the factory has set them.
            mEditor = mPreferences.edit();
        }

        @Override
        public android.content.SharedPreferences.Editor putString(String key, String value)
        {

            try {
                // Every lookup must hash the key the same way. If hashing or encryption throws,
                // nothing is written, yet the editor is still returned.
                String keyHashed = EncryptionManager.getHashed(key);
                String valueEncrypted = mEncryptionManager.encrypt(value);
                mEditor.putString(keyHashed, valueEncrypted);
            }
            catch (Exception e) {

                e.printStackTrace();
            }
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putStringSet(String key, Set<String> values)
        {

            try {
                String keyHashed = EncryptionManager.getHashed(key);
                // Each member is encrypted on its own; a null set throws and is caught below, so
                // nothing is written.
                Set<String> stringSet = new HashSet<String>(values.size());
                for (String value : values) {
                    stringSet.add(mEncryptionManager.encrypt(value));
                }
                mEditor.putStringSet(keyHashed, stringSet);
            }
            catch (Exception e) {

                e.printStackTrace();
            }
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor putInt(String key, int value)
        {

            // For example, 42 is stored as the encrypted string "42".
            return putString(key, Integer.toString(value));
        }

        @Override
        public android.content.SharedPreferences.Editor putLong(String key, long value)
        {

            return putString(key, Long.toString(value));
        }

        @Override
        public android.content.SharedPreferences.Editor putFloat(String key, float value)
        {

            return putString(key, Float.toString(value));
        }

        @Override
        public android.content.SharedPreferences.Editor putBoolean(String key, boolean value)
        {

            return putString(key, Boolean.toString(value));
        }

        public android.content.SharedPreferences.Editor putBytes(String key, byte[] bytes)
        {

            if (bytes != null) {
                // Bytes are stored as Base64 text; null bytes remove the key instead.
                return putString(key, EncryptionManager.base64Encode(bytes));
            } else {
                return remove(key);
            }
        }

        @Override
        public android.content.SharedPreferences.Editor remove(String key)
        {

            try {
                String keyHashed = EncryptionManager.getHashed(key);
                mEditor.remove(keyHashed);
            }
            catch (Exception e) {

                e.printStackTrace();
            }
            return this;
        }

        @Override
        public android.content.SharedPreferences.Editor clear()
        {

            // Clears every entry in this preferences file, not only those written through this
            // wrapper, except the AES key EncryptionManager keeps there, which the values that
            // follow are encrypted with.
            mEditor.clear();
            try {
                String keyName = EncryptionManager.getHashed(EncryptionManager.KEY_NAME);
                // If the key entry was absent, this puts null, which the platform Editor treats as
                // removing it.
                mEditor.putString(keyName, mPreferences.getString(keyName, null));
            }
            catch (Exception e) {

                e.printStackTrace();
            }
            return this;
        }

        @Override
        public boolean commit()
        {

            // The platform commit is synchronous and returns success, but the outer commit() uses
            // apply instead.
            return mEditor.commit();
        }

        @Override
        public void apply()
        {

            mEditor.apply();
        }
    }

    private static void apply(Editor editor)
    {

        editor.apply();
    }

    public String getString(String key, String defaultValue)
    {

        try {
            String keyHashed = EncryptionManager.getHashed(key);
            // A null default tells a missing key apart from a stored value.
            String encryptedString = mPreferences.getString(keyHashed, null);
            if (encryptedString != null) {
                return mEncryptionManager.decrypt(encryptedString);
            }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        // The default is returned when the key is missing or when hashing or decryption throws.
        return defaultValue;
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues)
    {

        try {
            String keyHashed = EncryptionManager.getHashed(key);
            Set<String> encryptedSet = mPreferences.getStringSet(keyHashed, null);
            if (encryptedSet != null) {
                Set<String> resultSet = new HashSet<String>(encryptedSet.size());
                for (String value : encryptedSet) {
                    resultSet.add(mEncryptionManager.decrypt(value));
                }
                return resultSet;
            }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        return defaultValues;
    }

    public int getInt(String key, int defaultValue)
    {

        String encryptedString = getString(key, null);
        if (encryptedString != null) {
            // Parse errors are not caught: a stored non-numeric string such as "abc" throws
            // NumberFormatException here.
            return Integer.parseInt(encryptedString);
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue)
    {

        String encryptedString = getString(key, null);
        if (encryptedString != null) {
            return Long.parseLong(encryptedString);
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue)
    {

        String encryptedString = getString(key, null);
        if (encryptedString != null) {
            return Float.parseFloat(encryptedString);
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {

        String encryptedString = getString(key, null);
        if (encryptedString != null) {
            // Any text other than "true", ignoring case, reads as false.
            return Boolean.parseBoolean(encryptedString);
        }
        return defaultValue;
    }

    public byte[] getBytes(String key)
    {

        String encryptedString = getString(key, null);
        if (encryptedString != null) {
            // This reverses the Base64 encoding done by Editor.putBytes.
            return EncryptionManager.base64Decode(encryptedString);
        }
        return null;
    }

    public boolean contains(String key)
    {

        try {
            String keyHashed = EncryptionManager.getHashed(key);
            // Only the hashed name is checked, so this finds entries written through this wrapper.
            return mPreferences.contains(keyHashed);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

}
