/*
 * Contract for a bitmap cache keyed by URL: add, look up, remove, list keys and clear.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface ImageCache {

    Bitmap removeBitmap(String url);

    boolean putBitmap(String url, Bitmap bitmap);

    Collection<String> getKeys();

    void clear();

    Bitmap get(String key);
}
