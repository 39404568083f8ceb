package com.jallanex.newshieldimebase.utils;

import org.json.JSONObject;

/**
 * Reads of JSON fields that fall back instead of throwing.
 */
public class JSONUtil {

    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}
