/*
 * Keeps one process-wide map from cache key to the listeners waiting on that key, and calls each
 * listener's onChanged when notifyListeners runs for that key. The single instance is created
 * lazily, on the first getInstance call, through the holder class. Mutations run under the
 * instance lock, while notification copies the list under the lock and calls the listeners outside
 * it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListenerRegistry {

    private HashMap<String, List<CacheListener>> listeners = new HashMap<>();

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static ListenerRegistry instance = new ListenerRegistry();

        private InstanceHolder() {
        }
    }

    public static void register(String key, CacheListener listener) {
        getInstance().addListener(key, listener);
    }

    public synchronized void addListener(String key, CacheListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        // Duplicates are not rejected, so registering the same listener twice makes it fire twice
        // per notification.
        List<CacheListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        listeners.put(key, list);
    }

    public synchronized void addListeners(String key, List<CacheListener> listeners) {
        if (TextUtils.isEmpty(key) || listeners == null) {
            return;
        }
        List<CacheListener> list = this.listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(listeners);
        this.listeners.put(key, list);
    }

    public synchronized void removeListener(String key, CacheListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        List<CacheListener> list = listeners.get(key);
        if (list != null) {
            // List.remove drops only the first matching occurrence, and an emptied list stays in
            // the map until removeAll.
            list.remove(listener);
            listeners.put(key, list);
        }
    }

    public synchronized void removeAll(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listeners.remove(key);
    }

    public void notifyListeners(String key, String newContent) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<CacheListener> list;
        // The copy lets a listener add or remove listeners from inside onChanged without a
        // ConcurrentModificationException, and no lock is held while the callbacks run.
        synchronized (this) {
            List<CacheListener> current = listeners.get(key);
            list = current == null ? null : new ArrayList<>(current);
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).onChanged(key, newContent);
            }
        }
    }
}
