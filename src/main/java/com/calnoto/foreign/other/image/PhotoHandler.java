package com.calnoto.foreign.other.image;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.ble3.Logger;
import rx.Observable;
import rx.functions.Action1;

/**
 * Lets the user pick a photo from the gallery and hands it to a {@link SelectPhotoTaskAdapter}.
 * <p>
 * {@link #beginSelectPhoto} checks the permission to read pictures through the
 * {@link OnPhotoPermissionListener}, asks for it when missing, and opens the system picker. The
 * activity forwards its results to {@link #onActivityResult}; the picked picture is decoded (at
 * most the task's decode size, turned upright by its EXIF orientation) and given to the task.
 */
public class PhotoHandler {

    /** Request code of the gallery pick. */
    public static final int REQUEST_PICK_PHOTO = 0x5101;

    /** How the handler asks the screen about permissions. */
    public interface OnPhotoPermissionListener {

        boolean isPermissionGranted(String permission);

        /**
         * Asks the user for permission; emits whether it was granted.
         */
        Observable<Boolean> onGetPermission(String permission);
    }

    private final Activity activity;
    private final OnPhotoPermissionListener permissionListener;
    private SelectPhotoTaskAdapter currentTask;

    public PhotoHandler(Activity activity, OnPhotoPermissionListener permissionListener) {
        this.activity = activity;
        this.permissionListener = permissionListener;
    }

    /**
     * A new, unused file path for an image in the app's cache (external where there is one),
     * e.g. .../cache/images/IMG_1700000000000.jpg.
     */
    public static String generateTempImagePath(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = base;
        }
        long stamp = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        while (file.exists()) {
            stamp++;
            file = new File(dir, "IMG_" + stamp + ".jpg");
        }
        return file.getAbsolutePath();
    }

    /** The permission that reading the user's pictures needs on this Android version. */
    static String readImagesPermission() {
        return Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Starts picking a photo for task: opens the gallery at once when reading pictures is allowed,
     * otherwise asks for the permission first and opens it only when granted.
     */
    public void beginSelectPhoto(SelectPhotoTaskAdapter task) {
        currentTask = task;
        final String permission = readImagesPermission();
        if (permissionListener == null || permissionListener.isPermissionGranted(permission)) {
            openGallery();
            return;
        }
        Observable<Boolean> request = permissionListener.onGetPermission(permission);
        if (request == null) {
            return;
        }
        request.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (Boolean.TRUE.equals(granted)) {
                    openGallery();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Logger.logError("PhotoHandler", "asking for " + permission + " failed: " + error.getMessage());
            }
        });
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            // No gallery app: let any app that offers pictures answer.
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_PICK_PHOTO);
            } catch (ActivityNotFoundException again) {
                Logger.logError("PhotoHandler", "no app can pick a photo");
            }
        }
    }

    /**
     * To be called from the activity's onActivityResult. Handles only the handler's own request;
     * a cancelled pick or one without a picture does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || currentTask == null) {
            return;
        }
        Bitmap picked = decode(data.getData(), currentTask.getMaxDecodeSize());
        if (picked == null) {
            Logger.logError("PhotoHandler", "the picked photo could not be read: " + data.getData());
            return;
        }
        currentTask.handlePhoto(picked);
    }

    private Bitmap decode(Uri uri, int maxSize) {
        ContentResolver resolver = activity.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            return rotateUpright(bitmap, readRotation(resolver, uri));
        } catch (IOException | SecurityException e) {
            Logger.logError("PhotoHandler", "reading " + uri + " failed: " + e.getMessage());
            return null;
        }
    }

    private static int readRotation(ContentResolver resolver, Uri uri) {
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return 0;
            }
            try {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static Bitmap rotateUpright(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
