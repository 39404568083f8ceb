package unnamed;

/**
 * Told by ListenerRegistry when the cached value of a key it was registered for changes.
 */
public interface CacheListener {
    void onChanged(String key, String newContent);
}
