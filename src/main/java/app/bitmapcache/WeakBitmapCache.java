/*
 * d wraps each Bitmap in a WeakReference, so the garbage collector can reclaim it once no strong
 * reference remains.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import image.cache.a_2;

public class WeakBitmapCache extends a_2 {
    @Override
    protected Reference<Bitmap> d(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }

}
