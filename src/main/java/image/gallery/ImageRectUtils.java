package image.gallery;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import me.kareluo.intensify.image.IntensifyImageView;

/**
 * Screen rectangles of a picture in a full-screen viewer, for the transitions between a thumbnail
 * and the viewer.
 */
public final class ImageRectUtils {

    private ImageRectUtils() {
    }

    /**
     * Where a picture of imageWidth x imageHeight shows in view when fitted and centred, in screen
     * coordinates; null when the view or the picture has no size.
     */
    public static Rect calculateFitRect(View view, int imageWidth, int imageHeight) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        float scale = Math.min(width / (float) imageWidth, height / (float) imageHeight);
        int fittedWidth = Math.round(imageWidth * scale);
        int fittedHeight = Math.round(imageHeight * scale);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0] + (width - fittedWidth) / 2;
        int top = location[1] + (height - fittedHeight) / 2;
        return new Rect(left, top, left + fittedWidth, top + fittedHeight);
    }

    /** Where the viewer's picture shows now, in screen coordinates; null without a picture. */
    public static Rect getDisplayedImageRect(IntensifyImageView view) {
        RectF displayed = view.getDisplayedRect();
        if (displayed.isEmpty()) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(Math.round(displayed.left) + location[0], Math.round(displayed.top) + location[1],
                Math.round(displayed.right) + location[0], Math.round(displayed.bottom) + location[1]);
    }
}
