package cache;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import app.context.AppContextHolder;

/**
 * The app's file caches. The image file cache is Universal Image Loader's disk cache once the
 * loader is set up, so downloaded pictures and displayed ones share files; before that it is a
 * cache of its own in the app's cache directory.
 */
public final class CacheHub {

    private static final CacheHub INSTANCE = new CacheHub();

    private DiskCache ownFileCache;

    private CacheHub() {
    }

    public static CacheHub get() {
        return INSTANCE;
    }

    public synchronized DiskCache getFileCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            return loader.getDiskCache();
        }
        if (ownFileCache == null) {
            File dir = new File(AppContextHolder.get().getCacheDir(), "images");
            if (!dir.exists() && !dir.mkdirs()) {
                dir = AppContextHolder.get().getCacheDir();
            }
            ownFileCache = new UnlimitedDiskCache(dir);
        }
        return ownFileCache;
    }
}
