package com.calnoto.foreign.other.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ble3.Logger;

/**
 * What to do with a photo the user picked through {@link PhotoHandler}: the task turns the picked
 * bitmap into its own picture, writes it to a file of its own ({@link #getTargetFilename()}) and
 * then tells its {@link OnFinishListener}.
 */
public abstract class SelectPhotoTaskAdapter {

    /** Told once a picked photo has been handled. */
    public interface OnFinishListener {
        void onFinish();
    }

    protected final Activity activity;
    private OnFinishListener onFinishListener;
    private String targetFilename = "";

    protected SelectPhotoTaskAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Path of the file the last picked photo was written to; an empty string while no photo has
     * been picked (or the last one could not be written).
     */
    public String getTargetFilename() {
        return targetFilename;
    }

    /** The longest side, in pixels, the picked photo is decoded at. */
    protected int getMaxDecodeSize() {
        return 1280;
    }

    /** Turns the picked photo into the picture to keep (crop, scale). */
    protected abstract Bitmap transform(Bitmap picked);

    /** Shows the kept picture; called on the main thread. */
    protected abstract void show(Bitmap picture);

    /**
     * Handles one picked photo: transforms it, writes it as a JPEG to a new file, shows it and
     * tells the finish listener.
     */
    void handlePhoto(Bitmap picked) {
        Bitmap picture = transform(picked);
        if (picture == null) {
            return;
        }
        File file = new File(PhotoHandler.generateTempImagePath(activity));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            targetFilename = file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logError("PhotoHandler", "writing the picked photo failed: " + e.getMessage());
            targetFilename = "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        show(picture);
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /**
     * The avatar task: the picked photo is cut to the largest centred square, scaled down to
     * {@link #AVATAR_SIZE} pixels and shown in the avatar view.
     */
    public static class AvatarSelectTaskAdapter extends SelectPhotoTaskAdapter {

        /** Side of the kept avatar in pixels. */
        public static final int AVATAR_SIZE = 400;

        private final ImageView avatarView;

        public AvatarSelectTaskAdapter(Activity activity, ImageView avatarView) {
            super(activity);
            this.avatarView = avatarView;
        }

        @Override
        protected Bitmap transform(Bitmap picked) {
            int side = Math.min(picked.getWidth(), picked.getHeight());
            int left = (picked.getWidth() - side) / 2;
            int top = (picked.getHeight() - side) / 2;
            Bitmap square = Bitmap.createBitmap(picked, left, top, side, side);
            if (side <= AVATAR_SIZE) {
                return square;
            }
            return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        }

        @Override
        protected void show(Bitmap picture) {
            avatarView.setImageBitmap(picture);
        }
    }
}
