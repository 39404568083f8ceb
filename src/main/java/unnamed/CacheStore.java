package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide cache set up once at start with a CacheConfig: an optional memory layer in
 * front of the config's DiskCacheManager.
 */
public class CacheStore {
    private static CacheConfig config;
    private static final Map<String, String> memory = new HashMap<>();

    public static synchronized void init(CacheConfig cacheConfig) {
        config = cacheConfig;
        memory.clear();
    }

    static synchronized String get(String key) {
        if (config.isMemoryCacheEnabled() && memory.containsKey(key)) {
            return memory.get(key);
        }
        String value = config.isDiskCacheEnabled() ? config.getCacheManager().get(key) : null;
        if (config.isMemoryCacheEnabled() && value != null) {
            memory.put(key, value);
        }
        return value;
    }

    static synchronized void put(String key, String value) {
        if (config.isMemoryCacheEnabled()) {
            memory.put(key, value);
        }
        if (config.isDiskCacheEnabled()) {
            config.getCacheManager().put(key, value);
        }
        if (config.isLogEnabled()) {
            Logger.logDebug("CacheStore", "put", key);
        }
    }

    static synchronized void remove(String key) {
        memory.remove(key);
        if (config.isDiskCacheEnabled()) {
            config.getCacheManager().remove(key);
        }
    }
}
