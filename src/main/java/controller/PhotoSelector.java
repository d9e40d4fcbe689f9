package controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnoto.foreign.other.image.PhotoHandler;
import com.calnoto.foreign.other.image.SelectPhotoTaskAdapter;
import com.dravanex.calnoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ble2.DefaultSubscriber;
import qiniuupload.QiniuUploader;
import util.DensityUtil;

/**
 * The pictures of a feedback, as the adapter of its grid: one cell per picked picture and, while
 * fewer than {@link #MAX_PHOTOS} are picked, a last cell that picks another through the
 * {@link PhotoHandler}. Each picked picture is uploaded at once; its name at the upload host is
 * kept for the feedback. The screen forwards its activity results here.
 */
public class PhotoSelector extends BaseAdapter {

    /** The most pictures one feedback carries. */
    public static final int MAX_PHOTOS = 3;

    /** Where feedback pictures are uploaded to. */
    static final String UPLOAD_NAMESPACE = "yolanda-oversea-feedback";

    /** One picked picture: shown at once, named once its upload is done. */
    static final class Photo {
        final Bitmap picture;
        /** The name the upload host gave it; null while uploading, "" when the upload failed. */
        String name;

        Photo(Bitmap picture) {
            this.picture = picture;
        }
    }

    private final Activity activity;
    private final PhotoHandler photoHandler;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoSelector(Activity activity, PhotoHandler photoHandler) {
        this.activity = activity;
        this.photoHandler = photoHandler;
    }

    /** True when no picture is still uploading. */
    public boolean isUploadFinished() {
        for (Photo photo : photos) {
            if (photo.name == null) {
                return false;
            }
        }
        return true;
    }

    /** The same as {@link #isUploadFinished()}. */
    public boolean isAllUploaded() {
        return isUploadFinished();
    }

    /** The names of the pictures uploaded, in the order picked; failed uploads are left out. */
    public List<String> getImageNames() {
        List<String> names = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.name != null && !photo.name.isEmpty()) {
                names.add(photo.name);
            }
        }
        return names;
    }

    /** To be called from the screen's onActivityResult. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    /** The same as {@link #handleActivityResult}. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    private boolean showsAddCell() {
        return photos.size() < MAX_PHOTOS;
    }

    @Override
    public int getCount() {
        return photos.size() + (showsAddCell() ? 1 : 0);
    }

    /** The picture at position, or null for the add cell. */
    @Override
    public Object getItem(int position) {
        return position < photos.size() ? photos.get(position).picture : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        int size = DensityUtil.dpToPx(80f);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < photos.size()) {
            cell.setImageBitmap(photos.get(position).picture);
            cell.setOnClickListener(null);
        } else {
            cell.setImageResource(R.drawable.photograph_image);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickPhoto();
                }
            });
        }
        return cell;
    }

    private void pickPhoto() {
        final FeedbackPhotoTask task = new FeedbackPhotoTask(activity);
        task.setOnFinishListener(new SelectPhotoTaskAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                if (task.picked != null) {
                    add(task.picked, task.getTargetFilename());
                }
            }
        });
        photoHandler.beginSelectPhoto(task);
    }

    private void add(Bitmap picture, String path) {
        final Photo photo = new Photo(picture);
        photos.add(photo);
        notifyDataSetChanged();
        if (path == null || path.isEmpty()) {
            photo.name = "";
            return;
        }
        new QiniuUploader(UPLOAD_NAMESPACE).uploadWithCallback(new File(path), null, new DefaultSubscriber<String>() {
            @Override
            public void onResult(String key) {
                photo.name = key;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                photo.name = "";
            }
        });
    }

    /** Keeps the picked picture, no larger than 1280 pixels on its longest side. */
    static final class FeedbackPhotoTask extends SelectPhotoTaskAdapter {
        Bitmap picked;

        FeedbackPhotoTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Bitmap transform(Bitmap picture) {
            return picture;
        }

        @Override
        protected void show(Bitmap picture) {
            picked = picture;
        }
    }
}
