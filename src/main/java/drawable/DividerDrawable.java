package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A clear divider for LinearLayout: it only has a size, so the layout leaves that much empty room
 * between its children. A vertical layout reads its height, a horizontal one its width.
 */
public class DividerDrawable extends Drawable {

    private final int width;
    private final int height;

    public DividerDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The same size both ways, for either orientation. */
    public DividerDrawable(int size) {
        this(size, size);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /** Nothing is painted: the divider is empty room. */
    @Override
    public void draw(Canvas canvas) {
    }

    /** With nothing painted, alpha and colour filter change nothing. */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
