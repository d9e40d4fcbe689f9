/*
 * Stores bitmaps by URL as references built by the subclass's createReference, so each subclass
 * decides how strongly entries are held. get and removeBitmap return null both for a missing key
 * and for a reference whose bitmap is already cleared, and putBitmap replaces any earlier entry
 * and always returns true.
 */
package image.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseBitmapCache implements ImageCache {

    private final Map<String, Reference<Bitmap> > references = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap> >());


    protected abstract Reference<Bitmap> createReference(Bitmap bitmap);

    @Override
    public Bitmap removeBitmap(String url) {
        Reference<Bitmap> bitmapReference = references.remove(url);
        return bitmapReference == null ? null : bitmapReference.get();
    }

    @Override
    public boolean putBitmap(String url, Bitmap bitmap) {
        references.put(url, createReference(bitmap));
        return true;
    }

    @Override
    public Collection<String> getKeys() {
        // Copying the keys under the map's own lock is needed because iterating a view of a
        // synchronized map is not atomic otherwise.
        synchronized (references) {
            return new HashSet<String>(references.keySet());
        }
    }

    @Override
    public void clear() {
        references.clear();
    }

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> bitmapReference = references.get(key);
        return bitmapReference != null ? bitmapReference.get() : null;
    }
}
