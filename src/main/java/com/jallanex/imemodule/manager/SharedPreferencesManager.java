package com.jallanex.imemodule.manager;

import android.content.Context;

import java.util.Map;

/**
 * 本地sharedpreferences，只保存在本机，不做云同步
 * The local twin of SyncSharedPreferencesManager: it reads and writes the default encrypted file
 * and never uploads.
 */
public class SharedPreferencesManager {

    private PreferencesManager mPM;

    public SharedPreferencesManager(Context context) {
        mPM = PreferencesManager.getDefaultSharedPreference(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPM != null ? mPM.getBoolean(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return mPM != null ? mPM.getInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return mPM != null ? mPM.getLong(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        return mPM != null ? mPM.getFloat(key, defaultValue) : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return mPM != null ? mPM.getString(key, defaultValue) : defaultValue;
    }

    public void commitBoolean(String key, boolean b) {
        mPM.edit();
        mPM.putBoolean(key, b);
        mPM.commit();
    }

    public void commitInt(String key, int i) {
        mPM.edit();
        mPM.putInt(key, i);
        mPM.commit();
    }

    public void commitLong(String key, long l) {
        mPM.edit();
        mPM.putLong(key, l);
        mPM.commit();
    }

    public void commitString(String key, String string) {
        mPM.edit();
        mPM.putString(key, string);
        mPM.commit();
    }

    /**
     * Values of other types than Integer, Long, Float, String and Boolean are skipped.
     */
    public void commitList(Map<String, Object> map) {
        mPM.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                mPM.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                mPM.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                mPM.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                mPM.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                mPM.putBoolean(key, (Boolean) value);
            }
        }
        mPM.commit();
    }
}
