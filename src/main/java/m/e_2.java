package m;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache holding at most maxSize entries: putting past the limit drops the
 * entry used longest ago (app.network2.NetworkCache keeps one).
 */
public class e_2<K, V> {

    private final int maxSize;
    private final LinkedHashMap<K, V> map;

    public e_2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > e_2.this.maxSize;
            }
        };
    }

    /** The value kept for key (which becomes the most recently used), or null. */
    public synchronized V get(K key) {
        return map.get(key);
    }

    /** Keeps value for key; returns the value it replaces, or null. */
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }
}
