/*
 * Reads the downloaded-dictionary record that CacheManager stores as JSON under
 * USER_DICT_DOWNLOADED. It parses that record with Gson into a map of LexiconItemEntity and
 * returns it in one of three forms: names, the map, or a list of entities. Every call fetches and
 * parses the cached string again; the manager keeps no copy of its own. No method returns null:
 * missing, empty or unparsable data gives an empty list or map.
 */
package com.jallanex.aximemodule.manager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.text.TextUtils;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.constant.CacheKeyConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CacheManager;
/**
 * 缓存词库数据
 */
public class CacheDictManager {
    /**
     * Created lazily by the first getInstance call and kept from then on.
     */
    private static  CacheDictManager sManager;

    public static CacheDictManager getInstance() {
        if (sManager == null) {
            sManager = new CacheDictManager();
        }
        return sManager;
    }


    /**
     * Returns dictionary names in the map's value order. The list is empty when nothing is cached,
     * the cached value is empty or parses to an empty map, or a JsonSyntaxException is caught.
     */
    public List<String> getDictEntityName()
    {
        List<String> nameList = new ArrayList<>();
        try {
            // 获取词库信息
            String downValue = CacheManager.get(CacheKeyConstants.USER_DICT_DOWNLOADED);
            if(!TextUtils.isEmpty(downValue))
            {
                Gson mGsonHelper = new Gson();
                // The anonymous TypeToken subclass carries the full generic Map type, which a
                // plain class literal would lose. Gson returns null when the document is a literal
                // null.
                Map<String, LexiconItemEntity> dictList = mGsonHelper.fromJson(downValue, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
                if(dictList != null && dictList.size() > 0)
                {
                    Collection<LexiconItemEntity> values = dictList.values();
                    for (LexiconItemEntity temp:values ) {
                        // Example: a cached value of {"a":{"dicName":"X"},"b":{}} yields ["X",
                        // null], because an entry without dicName adds null.
                        nameList.add(temp.getDicName());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return nameList;
    }

    public Map<String,LexiconItemEntity> getDictMapList()
    {
        Map<String, LexiconItemEntity> dictList = null;
        // 获取词库信息
        String downValue = CacheManager.get(CacheKeyConstants.USER_DICT_DOWNLOADED);
        // Only JsonSyntaxException is caught, so any other exception from parsing reaches the
        // caller.
        try {
            if(!TextUtils.isEmpty(downValue))
            {
                Gson mGsonHelper = new Gson();
                dictList = mGsonHelper.fromJson(downValue, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // A null or empty parse result is swapped for a new HashMap, so callers can iterate or put
        // without a null check. Entries put into the returned map are not written back to the
        // cache.
        if(dictList == null || dictList.size() <= 0)
        {
            dictList = new HashMap<>();
        }
        return dictList;
    }

    /**
     * Uses the same read and parse as getDictEntityName but keeps whole entities in the map's
     * value order. The list is empty when the data is missing, empty or unparsable.
     */
    public List<LexiconItemEntity> getDictEntity()
    {
        List<LexiconItemEntity> nameList = new ArrayList<>();
        try {
            // 获取词库信息
            String downValue = CacheManager.get(CacheKeyConstants.USER_DICT_DOWNLOADED);
            if(!TextUtils.isEmpty(downValue))
            {
                Gson mGsonHelper = new Gson();
                Map<String, LexiconItemEntity> dictList = mGsonHelper.fromJson(downValue, new TypeToken<Map<String, LexiconItemEntity>>() {
                }.getType());
                if(dictList != null && dictList.size() > 0)
                {
                    Collection<LexiconItemEntity> values = dictList.values();
                    for (LexiconItemEntity temp:values ) {
                        nameList.add(temp);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return nameList;
    }
}
