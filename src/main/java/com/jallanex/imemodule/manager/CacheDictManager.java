/*
 * Reads the installed lexicons from the JSON string stored in LocalStorage under
 * "user_dict_downloaded", which maps string keys to LexiconItemEntity objects. Each public method
 * parses that string again with Gson and returns a different view of it: the entity objects, their
 * names, or the map itself. An empty or malformed string gives an empty result instead of an
 * exception, so none of the methods returns null.
 */
package com.jallanex.imemodule.manager;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.text.TextUtils;

import com.jallanex.imemodule.entity.LexiconItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonSyntaxException;
import unnamed.LocalStorage;
/**
 * 缓存词库的管理类
 */

public class CacheDictManager {
    /**
     * Created lazily on the first getInstance call. The class holds no other state, so every
     * caller reads the same stored data.
     */
    private static CacheDictManager sManager;

    public static CacheDictManager getInstance() {
        if (sManager == null) {
            sManager = new CacheDictManager();
        }
        return sManager;
    }

    /**
     * 获取已安装词库的集合
     */
    public List<LexiconItemEntity> getDictEntity() {
        List<LexiconItemEntity> list = new ArrayList<>();
        try {
            String s = LocalStorage.getString("user_dict_downloaded");
            Map<String, LexiconItemEntity> userDict;
            if (!TextUtils.isEmpty(s)) {
                // json转成Map<k,v>
                userDict = new Gson().fromJson(s, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
                // A null parse result and an empty map are both skipped, which leaves the returned
                // list empty.
                if (userDict != null && userDict.size() > 0) {
                    for (LexiconItemEntity entity : userDict.values()) {
                        list.add(entity);
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取已安装词库的集合name
     */
    public List<String> getDictEntityName() {
        List<String> list = new ArrayList<>();
        try {
            String s = LocalStorage.getString("user_dict_downloaded");
            Map<String, LexiconItemEntity> userDict;
            if (!TextUtils.isEmpty(s)) {
                // json转成Map<k,v>
                userDict = new Gson().fromJson(s, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
                if (userDict != null && userDict.size() > 0) {
                    for (LexiconItemEntity entity : userDict.values()) {
                        // Each entry is the entity's getDicName value, taken from the values of
                        // the freshly parsed map.
                        list.add(entity.getDicName());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取下载过的词库
     */
    public Map<String, LexiconItemEntity> getDictMapList() {
        String s = LocalStorage.getString("user_dict_downloaded");
        Map<String, LexiconItemEntity> userInfo = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                // json转成Map<k,v>
                userInfo = new Gson().fromJson(s, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // An empty string, a parse error, a null parse result and an empty map are all replaced by
        // a new empty HashMap, so callers can iterate the result without a null check.
        if (userInfo == null || userInfo.size() <= 0) {
            userInfo = new HashMap<>();
        }

        return userInfo;
    }

}
