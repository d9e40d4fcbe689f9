package cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's in-memory cache of loaded data (such as the user group list under
 * "key_cache_user_list"), shared by the whole process. Entries live until removed or until the
 * process ends.
 */
public final class AppCallback {

    private static final AppCallback INSTANCE = new AppCallback();

    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    private AppCallback() {
    }

    public static AppCallback getInstance(Context context) {
        return INSTANCE;
    }

    public static AppCallback instance(Context context) {
        return INSTANCE;
    }

    public static AppCallback get(Context context) {
        return INSTANCE;
    }

    public static AppCallback getCache(Context context) {
        return INSTANCE;
    }

    public static AppCallback cache(Context context) {
        return INSTANCE;
    }

    /**
     * @return the cached value, or null when nothing is cached under the key
     */
    public Object get(String key) {
        return entries.get(key);
    }

    /**
     * Caches the value under the key, replacing any earlier one; a null value removes the entry.
     */
    public void put(String key, Object value) {
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public void clearCache(String key) {
        remove(key);
    }
}
