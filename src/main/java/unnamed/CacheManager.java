package unnamed;

import com.google.gson.Gson;

/**
 * Key-value cache over CacheStore. Strings are stored as given; other values as Gson JSON, so
 * getString returns JSON for them and get(key, Class) parses it back. Listeners registered in
 * ListenerRegistry for a key are told the new content.
 */
public class CacheManager {
    private static final Gson GSON = new Gson();

    public static String getString(String key) {
        return CacheStore.get(key);
    }

    public static String get(String key) {
        return CacheStore.get(key);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T get(String key, Class<T> type) {
        String value = CacheStore.get(key);
        return value == null ? null : GSON.fromJson(value, type);
    }

    public static void put(String key, Object value) {
        String content = value instanceof String ? (String) value : GSON.toJson(value);
        CacheStore.put(key, content);
        ListenerRegistry.getInstance().notifyListeners(key, content);
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void remove(String key) {
        CacheStore.remove(key);
        ListenerRegistry.getInstance().notifyListeners(key, null);
    }
}
