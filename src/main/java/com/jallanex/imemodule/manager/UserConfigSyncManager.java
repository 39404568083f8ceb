/*
 * Sends changed user settings to the server, keeps those that fail in a cache entry for a later
 * retry, and downloads the server copy to apply locally. Each network call first reads the login
 * id and does nothing without one. An upload that fails or returns a code other than 1 is merged
 * into the USER_CONFIG_CACHE map. uploadCacheUserConfig later sends that map, and on success
 * removeCachedKeys drops what the server took. A download writes the values with syncing off, then
 * reloads settings and pushes them to native code.
 */
package com.jallanex.imemodule.manager;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.ImeServerApi;
import unnamed.ObjectTypeAdapter2;
import unnamed.ImeSettings;
import unnamed.Logger;
/**
 * 用户配置同步管理
 */
public class UserConfigSyncManager {

    private UserConfigSyncManager() {
    }

    public static UserConfigSyncManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 属性变化时上传接口
     */
    void uploadUserConfig(Map<String, Object> m) {
        // The map's entries become the body's top-level fields; the observer keeps m itself for
        // caching or cleanup.
        JSONObject jsonObject = new JSONObject(m);
        String userId = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        if (TextUtils.isEmpty(userId)) {
            //未登录时不上传
            return;
        }
        ImeServerApi.saveUserConfig(userId, jsonObject.toString(), new UserConfigObserver(m));
    }

    /**
     * 初始化接口调用获取配置
     */
    public void getUserConfig() {
        String userId = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        if (!TextUtils.isEmpty(userId)) {
            ImeServerApi.getUserConfig(userId, new GetUserConfigObserver());
        }
    }

    /**
     * 上传缓存的用户配置
     */
    public void uploadCacheUserConfig() {

        Map cacheMap = CacheManager.get(CacheKeyConstants.USER_CONFIG_CACHE, Map.class);
        if (cacheMap == null || cacheMap.size() <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject(cacheMap);
        String userId = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The observer gets a copy of the cache as it was sent, so its success check compares
        // against the sent values, not whatever the cache holds later.
        ImeServerApi.saveUserConfig(userId, jsonObject.toString(), new CacheUserConfigObserver(new HashMap(cacheMap)));
    }

    /**
     * 从缓存中移除已上传的配置
     */
    private static void removeCachedKeys(Map uploaded, boolean sameValueOnly) {
        // With sameValueOnly false, every uploaded key leaves the cache; with true, only keys
        // whose cached value still equals the uploaded one. Example: the cache upload sends a=1
        // while a failed upload caches a=2; on success a stays, since 2 differs from 1, and goes
        // up next time.
        Map cacheMap = CacheManager.get(CacheKeyConstants.USER_CONFIG_CACHE, Map.class);
        if (cacheMap == null || uploaded == null) {
            return;
        }
        for (Object key : uploaded.keySet()) {
            if (!sameValueOnly || Objects.equals(cacheMap.get(key), uploaded.get(key))) {
                cacheMap.remove(key);
            }
        }
        // An emptied cache entry is removed outright, so isNeedSyncCacheConfig and
        // uploadCacheUserConfig then see null and skip.
        if (cacheMap.isEmpty()) {
            CacheManager.remove(CacheKeyConstants.USER_CONFIG_CACHE);
        } else {
            CacheManager.put(CacheKeyConstants.USER_CONFIG_CACHE, cacheMap);
        }
    }

    /**
     * 是否需要上传用户缓存
     */
    public static boolean isNeedSyncCacheConfig() {
        // True only when a login id exists and the cache holds at least one entry.
        String spManager = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        if (!TextUtils.isEmpty(spManager)) {
            Map cacheMap = CacheManager.get(CacheKeyConstants.USER_CONFIG_CACHE, Map.class);
            if (cacheMap == null || cacheMap.size() <= 0) {
                return false;
            }

            return true;
        }
        return false;
    }

    /*上传cache用户配置*/
    class CacheUserConfigObserver<T> extends SimpleObserver<T> {

        /**
         * The snapshot that was sent, used on success to remove only keys whose cached value has
         * not changed since.
         */
        private Map uploaded;

        CacheUserConfigObserver(Map m) {
            uploaded = m;
        }

        @Override
        protected void onSuccess(XindunResponse<T> response) {

            // Only code 1 counts as accepted; other codes and failures leave the cache as it is
            // for another try.
            if (response.getCode() == 1) {
                Logger.logLong("user_config_upload", "用户缓存配置上传成功");
                removeCachedKeys(uploaded, true);
            }
        }

        @Override
        protected void onFailure(Throwable e) {
            Logger.logLong("user_config_upload", "用户缓存配置上传失败");
        }
    }

    /*上传用户配置*/
    class UserConfigObserver<T> extends SimpleObserver<T> {

        private Map map;

        UserConfigObserver(Map m) {
            map = m;
        }

        @Override
        protected void onSuccess(XindunResponse<T> response) {

            // Success clears these keys from the cache whatever their cached values, as this
            // upload carries the values just written.
            if (response.getCode() == 1) {
                Logger.logLong("user_config_upload", "用户配置上传成功");
                removeCachedKeys(map, false);
            } else {
                //缓存
                Map cacheMap = CacheManager.get(CacheKeyConstants.USER_CONFIG_CACHE, Map.class);

                // putAll lets these newer values replace older cached ones for the same keys, e.g.
                // a cached a=1 plus a failed a=2 leaves a=2.
                if (cacheMap == null) {
                    cacheMap = new HashMap();
                }
                cacheMap.putAll(map);
                CacheManager.put(CacheKeyConstants.USER_CONFIG_CACHE, cacheMap);
            }
        }

        /**
         * A network or other error caches the map the same way as a rejected code.
         */
        @Override
        protected void onFailure(Throwable e) {
            //缓存
            Map cacheMap = CacheManager.get(CacheKeyConstants.USER_CONFIG_CACHE, Map.class);

            if (cacheMap == null) {
                cacheMap = new HashMap();
            }
            cacheMap.putAll(map);
            CacheManager.put(CacheKeyConstants.USER_CONFIG_CACHE, cacheMap);
        }
    }

    /*获取用户配置*/
    class GetUserConfigObserver<T> extends SimpleObserver<T> {


        @Override
        protected void onSuccess(XindunResponse<T> response) {

            if (response.getCode() == 1) {
                Logger.logLong("user_config_upload", "用户配置下载成功");
                System.out.println("用户配置下载成功");
                // The response data is read as a map whose "config" field holds the settings as a
                // JSON string, parsed below into a map.
                Map configs = (Map) response.getData();
                if (configs != null && configs.containsKey("config")) {
                    String configStr = (String) configs.get("config");
                    if (!TextUtils.isEmpty(configStr)) {
                        Type type = new TypeToken<Map<String, Object>>() {
                        }.getType();

                        Map<String, Object> map = new GsonBuilder().registerTypeAdapter(type, new ObjectTypeAdapter2()).create().fromJson(configStr, type);
                        if (map != null && map.size() > 0) {
                            System.out.println("config" + map);
                            //更新本地配置设置
                            LauncherModel.getInstance().getSyncSPManager().setNeedSync(false).commitList(map);
                            // The user's own later changes upload again.
                            LauncherModel.getInstance().getSyncSPManager().setNeedSync(true);
                            // Settings are reloaded only after the commit, so loadSettings and
                            // applyToNative see the downloaded values; needSync ends up true
                            // whatever it was before.
                            ImeSettings.getInstance().loadSettings();
                            ImeSettings.applyToNative();
                            System.out.println("initConfs cop");
                        }

                    }
                }
            }
        }

        @Override
        protected void onFailure(Throwable e) {

            Logger.logLong("user_config_upload", "用户配置下载失败");
            System.out.println("用户配置下载失败");
        }
    }


    /**
     * 单例对象实例
     */
    static class SingleTonHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class.
         */
        private static UserConfigSyncManager INSTANCE = new UserConfigSyncManager();

        private SingleTonHolder() {
        }
    }


}
