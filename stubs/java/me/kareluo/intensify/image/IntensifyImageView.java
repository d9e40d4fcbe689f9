// Stand-in for IntensifyImageView of Intensify Image (me.kareluo.intensify:image), which the Maven
// registry does not serve. Written from the app's use of it: a full-screen picture viewer that
// loads a picture file (sampled down to the screen's size), shows it fitted and centred, lets
// the user zoom (pinch, double tap) and pan, reports single taps, and cuts the picture by four
// animatable clip insets ("clipLeft", "clipTop", "clipRight", "clipBottom", in view pixels, taken
// from the sides of the displayed picture) for the zoom-in and zoom-out transitions.
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class IntensifyImageView extends View {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF displayed = new RectF();
    private Bitmap bitmap;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private float clipLeft;
    private float clipTop;
    private float clipRight;
    private float clipBottom;
    private d_2 singleTapListener;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntensifyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.a(getDisplayedRect().contains(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    zoom = 1f;
                    panX = 0;
                    panY = 0;
                } else {
                    zoomAround(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    panX -= distanceX;
                    panY -= distanceY;
                    limitPan();
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /** Loads the picture in the file at path (a file:// prefix is allowed). */
    public void setImage(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring(7);
        }
        bitmap = path == null ? null : decodeSampled(path);
        zoom = 1f;
        panX = 0;
        panY = 0;
        invalidate();
    }

    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int target = Math.max(metrics.widthPixels, metrics.heightPixels) * 2;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void setOnSingleTapListener(d_2 listener) {
        this.singleTapListener = listener;
    }

    public void setClipLeft(float clipLeft) {
        this.clipLeft = clipLeft;
        invalidate();
    }

    public void setClipTop(float clipTop) {
        this.clipTop = clipTop;
        invalidate();
    }

    public void setClipRight(float clipRight) {
        this.clipRight = clipRight;
        invalidate();
    }

    public void setClipBottom(float clipBottom) {
        this.clipBottom = clipBottom;
        invalidate();
    }

    /** Where the picture is drawn now, in the view's coordinates (empty without a picture). */
    public RectF getDisplayedRect() {
        RectF rect = new RectF();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return rect;
        }
        updateMatrix();
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private float fitScale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private void updateMatrix() {
        float scale = fitScale() * zoom;
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - width) / 2f + panX, (getHeight() - height) / 2f + panY);
    }

    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        float factor = newZoom / zoom;
        float centerX = getWidth() / 2f + panX;
        float centerY = getHeight() / 2f + panY;
        panX += (centerX - focusX) * (factor - 1f);
        panY += (centerY - focusY) * (factor - 1f);
        zoom = newZoom;
        if (zoom == 1f) {
            panX = 0;
            panY = 0;
        }
        limitPan();
    }

    private void limitPan() {
        if (bitmap == null) {
            return;
        }
        float scale = fitScale() * zoom;
        float maxX = Math.max(0, (bitmap.getWidth() * scale - getWidth()) / 2f);
        float maxY = Math.max(0, (bitmap.getHeight() * scale - getHeight()) / 2f);
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean gestured = gestureDetector.onTouchEvent(event);
        if (zoom > 1f && getParent() != null) {
            // While zoomed in, a pager around the viewer must not take the pan as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scaled || gestured || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF rect = getDisplayedRect();
        displayed.set(rect.left + clipLeft, rect.top + clipTop, rect.right - clipRight, rect.bottom - clipBottom);
        if (displayed.width() <= 0 || displayed.height() <= 0) {
            return;
        }
        int save = canvas.save();
        canvas.clipRect(displayed);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restoreToCount(save);
    }
}
