package com.calnoto.foreign.other.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.context.AppContextHolder;
import drawable.ShapeDrawableFactory;

/**
 * Image helpers of the app.
 * <ul>
 * <li>Loading: network and local pictures go through Universal Image Loader. The Application sets
 * the loader up once with {@link #init(Context)}; a load that comes before it sets the loader up
 * with the view's application context. Downloaded files are named by {@link #FILE_NAME_GENERATOR},
 * so code that looks into the disk cache finds them under the same names.</li>
 * <li>Recolouring: the replaceColorPix forms paint the pixels of a bitmap in one colour and keep
 * each pixel's alpha, so a white or grey icon comes out in the theme colour.</li>
 * <li>Button states: a pill background and a text colour list that change while pressed.</li>
 * </ul>
 */
public final class ImageUtils {

    /** Names the files of the image disk cache (the MD5 of the URL). */
    public static final CacheFileNames FILE_NAME_GENERATOR = new CacheFileNames();

    /**
     * The image disk cache's file names: the loader names files by {@link #generate}, and code that
     * writes into the cache itself asks {@link #generateFileName} for the same name.
     */
    public static final class CacheFileNames implements FileNameGenerator {

        private final Md5FileNameGenerator md5 = new Md5FileNameGenerator();

        @Override
        public String generate(String imageUri) {
            return md5.generate(imageUri);
        }

        /** The cache file name for the picture at uri. */
        public String generateFileName(String uri) {
            return generate(uri);
        }
    }

    /** Memory cache size: an eighth of the heap. */
    private static final int MEMORY_CACHE_DIVISOR = 8;

    /** Disk cache limit for downloaded pictures. */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    /** Every channel at or above this counts as white for the white-aware recolouring. */
    private static final int WHITE_THRESHOLD = 0xF0;

    private ImageUtils() {
    }

    // ---- loading ----

    /**
     * Sets up the image loader: memory cache of an eighth of the heap, a 100 MB disk cache in the
     * app's cache directory with files named by {@link #FILE_NAME_GENERATOR}, and display options
     * that cache in memory and on disk. Later calls do nothing.
     */
    public static synchronized void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / MEMORY_CACHE_DIVISOR);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memoryCacheSize)
                .diskCacheFileNameGenerator(FILE_NAME_GENERATOR)
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(cachedOptions(0))
                .build();
        loader.init(configuration);
    }

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            init(context);
        }
        return loader;
    }

    /** Options that keep the picture in the memory and disk caches; 0 means no placeholder. */
    private static DisplayImageOptions cachedOptions(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /** Shows the picture at url in imageView, cached in memory and on disk. */
    public static void displayImage(String url, ImageView imageView) {
        loader(imageView.getContext()).displayImage(url, imageView, cachedOptions(0));
    }

    /**
     * Shows the picture at url in imageView; defaultRes shows while it loads, when url is empty
     * and when loading fails.
     */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        loader(imageView.getContext()).displayImage(url, imageView, cachedOptions(defaultRes));
    }

    /**
     * Like {@link #displayImage(String, ImageView, int)}, but loads the picture afresh each time:
     * nothing is read from or written to the caches.
     */
    public static void displayImageNoCache(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        loader(imageView.getContext()).displayImage(url, imageView, options);
    }

    /**
     * Shows a picture stored on the device. A plain file path is turned into a file:// URI; a
     * path that already carries a scheme is used as it is.
     */
    public static void loadLocalImage(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            loader(imageView.getContext()).displayImage(null, imageView, cachedOptions(0));
            return;
        }
        String uri = path.contains("://") ? path : "file://" + path;
        loader(imageView.getContext()).displayImage(uri, imageView, cachedOptions(0));
    }

    /** Fetches the picture at url into the caches, so a later display finds it there. */
    public static void downloadImage(String url) {
        downloadImage(url, null);
    }

    /** Fetches the picture at url into the caches and reports to listener (may be null). */
    public static void downloadImage(String url, ImageLoadingListener listener) {
        loader(AppContextHolder.get()).loadImage(url, cachedOptions(0), listener);
    }

    /** Whether path names a file that decodes as a picture. */
    public static boolean isThisBitmapCanRead(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    // ---- recolouring ----

    /**
     * A copy of bitmap with every visible pixel in color; each pixel keeps its own alpha. Null
     * gives null.
     */
    public static Bitmap replaceColorPix(int color, Bitmap bitmap) {
        return recolor(bitmap, color, MODE_ALL);
    }

    /** The drawable resId drawn to a bitmap and recoloured as {@link #replaceColorPix(int, Bitmap)}. */
    public static Bitmap replaceColorPix(Context context, int resId, int color) {
        return recolor(decode(context, resId), color, MODE_ALL);
    }

    /** Like {@link #replaceColorPix(int, Bitmap)}, but white pixels stay white. */
    public static Bitmap replaceColorPixExceptWhite(Bitmap bitmap, int color) {
        return recolor(bitmap, color, MODE_EXCEPT_WHITE);
    }

    /** The drawable resId with only its white pixels painted in color. */
    public static Bitmap replaceColorPixWhite(Context context, int resId, int color) {
        return recolor(decode(context, resId), color, MODE_WHITE_ONLY);
    }

    private static final int MODE_ALL = 0;
    private static final int MODE_EXCEPT_WHITE = 1;
    private static final int MODE_WHITE_ONLY = 2;

    private static Bitmap decode(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        // Vector and shape drawables do not decode; they are drawn at their intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static boolean isWhite(int pixel) {
        return ((pixel >> 16) & 0xFF) >= WHITE_THRESHOLD
                && ((pixel >> 8) & 0xFF) >= WHITE_THRESHOLD
                && (pixel & 0xFF) >= WHITE_THRESHOLD;
    }

    private static Bitmap recolor(Bitmap source, int color, int mode) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int rgb = color & 0x00FFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int alpha = pixel >>> 24;
            if (alpha == 0) {
                continue;
            }
            boolean white = isWhite(pixel);
            if ((mode == MODE_EXCEPT_WHITE && white) || (mode == MODE_WHITE_ONLY && !white)) {
                continue;
            }
            pixels[i] = (alpha << 24) | rgb;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        result.setDensity(source.getDensity());
        return result;
    }

    // ---- button states ----

    /**
     * A pill-shaped button background in normalColor that turns pressedColor while pressed.
     */
    public static Drawable getStateListDrawable(Context context, int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                ShapeDrawableFactory.createButtonBackground(context, pressedColor));
        drawable.addState(new int[]{},
                ShapeDrawableFactory.createButtonBackground(context, normalColor));
        return drawable;
    }

    /**
     * Text colours: normal, and pressed while pressed. Each may be a colour value or a colour
     * resource id (e.g. Color.WHITE and R.color.x may be mixed).
     */
    public static ColorStateList getColorStateList(Context context, int normal, int pressed) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{resolveColor(context, pressed), resolveColor(context, normal)});
    }

    private static int resolveColor(Context context, int value) {
        // Resource ids have a package byte of 0x01 (framework) to 0x7f (app); a colour value that
        // happens to look like one is only taken as an id when a colour resource has that id.
        int packageByte = value >>> 24;
        if (packageByte >= 0x01 && packageByte <= 0x7f) {
            try {
                Resources resources = context.getResources();
                if ("color".equals(resources.getResourceTypeName(value))) {
                    return ContextCompat.getColor(context, value);
                }
            } catch (Resources.NotFoundException ignored) {
                // not a resource: a colour value
            }
        }
        return value;
    }
}
