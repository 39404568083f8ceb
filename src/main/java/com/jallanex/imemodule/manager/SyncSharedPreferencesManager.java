/*
 * Keeps synced user settings in a preferences store behind an in-memory string cache, and can push
 * each write to the server through UserConfigSyncManager. Reads check the cache first, then fall
 * back to the store and cache what it returns. Writes go to the store, then the cache, then to an
 * upload when needSync is on and a network is active. Values are cached as String.valueOf text, so
 * each typed getter parses them back. The cache belongs to one instance and only this instance's
 * own calls update it.
 */
package com.jallanex.imemodule.manager;

import android.content.Context;

import com.jallanex.imemodule.application.LauncherManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.NetworkUtils;

/**
 * 云同步sharedpreferences，用于同步用户数据或设置
 * 有网络通信，随时可能失败，不能保证同步成功
 */
public class SyncSharedPreferencesManager {


    /**
     * Off until setNeedSync(true); while off, commits only persist locally. The download path
     * turns it off so that values applied from the server are not sent back.
     */
    private boolean needSync;

    //云同步sharedpreferences
    private PreferencesManager mSyncPM;
    //缓存数据
    private HashMap<String, String> mSPData = new HashMap<>();

    public SyncSharedPreferencesManager(Context context) {
        mSyncPM = PreferencesManager.getSyncSharedPreference(context);

    }
    /**
     * Returns this so a call can chain, as in setNeedSync(false).commitList(map).
     */
    public SyncSharedPreferencesManager setNeedSync(boolean needSync) {
        this.needSync = needSync;
        return this;
    }
    /**
     * Boolean.parseBoolean gives true only for the text "true" in any case, so any other cached
     * text reads as false. Whatever the store returns is cached, so a later call with another
     * defaultValue gets the cached value.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (mSPData.containsKey(key)){
            return Boolean.parseBoolean(mSPData.get(key));
        }
        if (mSyncPM != null) {
            boolean b = mSyncPM.getBoolean(key, defaultValue);
            mSPData.put(key, String.valueOf(b));
            return b;
        }
        return defaultValue;
    }


    public float getFloat(String key, float defaultValue) {
        if (mSPData.containsKey(key)){
            return Float.parseFloat(mSPData.get(key));
        }
        if (mSyncPM != null) {
            float value = mSyncPM.getFloat(key, defaultValue);
            mSPData.put(key, String.valueOf(value));
            return value;
        }
        return defaultValue;
    }

    /**
     * The cache may hold decimal text, e.g. "3.0" when commitList got a Double 3.0. parseInt fails
     * on it and BigDecimal gives 3; "2.7" would give 2, since intValue drops the fraction.
     */
    public int getInt(String key, int defaultValue) {
        if (mSPData.containsKey(key)){
            String v = mSPData.get(key);
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return new BigDecimal(v).intValue();
            }
        }
        if (mSyncPM != null) {
            int value = mSyncPM.getInt(key, defaultValue);
            mSPData.put(key, String.valueOf(value));
            return value;
        }
        return defaultValue;
    }

    /**
     * Same fallback as getInt: "5.0" parses through BigDecimal to 5L.
     */
    public long getLong(String key, long defaultValue) {
        if (mSPData.containsKey(key)){
            String v = mSPData.get(key);
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return new BigDecimal(v).longValue();
            }
        }
        if (mSyncPM != null) {
            long value = mSyncPM.getLong(key, defaultValue);
            mSPData.put(key, String.valueOf(value));
            return value;
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        // The JSON built here only feeds the log line; it changes neither the cache nor the
        // result.
        JSONObject json = new JSONObject();
        try {
            json.put(key, defaultValue);
            Logger.logLong("SYNC", "json ==" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSPData.containsKey(key)){
            return mSPData.get(key);
        }
        if (mSyncPM != null) {

            String value = mSyncPM.getString(key, defaultValue);
            // A null from the store is cached too, and containsKey then keeps returning that null
            // for the key.
            mSPData.put(key, value);
            return value;
        }
        return defaultValue;
    }

    /**
     * Each commit method stages one value, then commitPM commits, caches and possibly uploads it.
     */
    public void commitBoolean(String key, boolean b) {
        mSyncPM.edit();
        mSyncPM.putBoolean(key, b);
        commitPM(key, b);
    }

    public void commitInt(String key, int i) {
        mSyncPM.edit();
        mSyncPM.putInt(key, i);
        commitPM(key, i);
    }

    public void commitFloat(String key, float f) {
        mSyncPM.edit();
        mSyncPM.putFloat(key, f);
        commitPM(key, f);
    }

    public void commitLong(String key, long l) {
        mSyncPM.edit();
        mSyncPM.putLong(key, l);
        commitPM(key, l);
    }

    public void commitString(String key, String string) {
        mSyncPM.edit();
        mSyncPM.putString(key, string);
        commitPM(key, string);
    }

    /**
     * Reads the store directly, not the cache.
     */
    public Map<String, ?> getAll() {
        return mSyncPM.getAll();
    }

    public void clear() {
        mSyncPM.edit();
        mSyncPM.clear();
        mSPData.clear();

    }

    /**
     * Applies many entries with one commit and at most one upload of the whole map. A Double is
     * narrowed with floatValue before storing, while the cache keeps the Double's own text.
     */
    public void commitList(Map<String, Object> map) {
        mSyncPM.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            mSPData.put(key, String.valueOf(value));
            if (value instanceof Integer) {
                mSyncPM.putInt(key, (Integer) value);

            } else if (value instanceof Long) {
                mSyncPM.putLong(key, (Long) value);

            } else if (value instanceof Float) {
                mSyncPM.putFloat(key, (Float) value);

            } else if (value instanceof Double) {
                mSyncPM.putFloat(key, ((Double) value).floatValue());

            } else if (value instanceof String) {
                mSyncPM.putString(key, (String) value);

            } else if (value instanceof Boolean) {
                mSyncPM.putBoolean(key, (Boolean) value);

            }
        }
        commitPMList(map);
    }

    /**
     * 删除单个key
     */
    public void remove(String key) {
        mSyncPM.edit();
        mSyncPM.remove(key);
        mSPData.remove(key);
    }

    /**
     * Commits before caching and uploading. The upload is a one-entry map. When offline or with
     * needSync off, nothing is uploaded or queued here; only an upload that was started and then
     * failed gets cached, by UserConfigSyncManager's observer.
     */
    private void commitPM(String key, Object value) {
        mSyncPM.commit();
        mSPData.put(key, String.valueOf(value));
        if (needSync && NetworkUtils.isActiveNetworkAvailable(LauncherManager.getContext())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(key, value);
            UserConfigSyncManager.getInstance().uploadUserConfig(map);
        }
    }

    /**
     * Uploads the caller's whole map in one call under the same conditions as commitPM; commitList
     * has already filled the cache.
     */
    private void commitPMList(Map<String, Object> list) {
        mSyncPM.commit();
        if (needSync && NetworkUtils.isActiveNetworkAvailable(LauncherManager.getContext())) {
            UserConfigSyncManager.getInstance().uploadUserConfig(list);
        }
    }
}
