/*
 * Wraps another b_2 and passes a, c, clear and get straight through to it. Only b adds work: it
 * first scans the delegate's c() collection for a key the comparator ranks equal to the new url,
 * and hands that key to delegate.a before forwarding the put.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

import image.cache.b_2;

public class KeyedBitmapCache implements b_2 {
    private final b_2 delegate;
    private final Comparator<String> comparator;

    public KeyedBitmapCache(b_2 delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public Bitmap a(String key) {
        return delegate.a(key);
    }

    @Override
    public boolean b(String url, Bitmap bitmap) {
        // Remove an existing entry whose key compares equal before putting.
        synchronized (delegate) {
            String replaceKey = null;
            for (String otherKey : delegate.c()) {
                // Only the first key ranked equal is taken. With String.CASE_INSENSITIVE_ORDER,
                // putting "A.png" picks up an existing "a.png".
                if (comparator.compare(url, otherKey) == 0) {
                    replaceKey = otherKey;
                    break;
                }
            }

            if (replaceKey != null) {
                delegate.a(replaceKey);
            }
        }

        return delegate.b(url, bitmap);
    }

    @Override
    public Collection<String> c() {
        return delegate.c();
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public Bitmap get(String url) {
        return delegate.get(url);
    }


}
