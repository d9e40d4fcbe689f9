package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

/**
 * Divider lines for a vertical list, built by one of the nested builders. Each row gets a line of
 * the divider size below it, except the last one unless the last line is asked for; a line above
 * the first row is drawn only when asked for. The row's space for the line is reserved in its
 * offsets, and the line runs across the list between the left and right insets. Unless a builder
 * sets them, the line is 1dp of light grey with no insets.
 */
public class DecorationFactory extends RecyclerView.ItemDecoration {

    /** Light grey, the colour of a line no builder coloured. */
    public static final int DEFAULT_COLOR = 0xFFE6E6E6;

    private final Paint paint = new Paint();
    private final int size;
    private final int insetLeft;
    private final int insetRight;
    private final boolean drawFirst;
    private final boolean drawLast;

    protected DecorationFactory(int color, int size, int insetLeft, int insetRight,
                                boolean drawFirst, boolean drawLast) {
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        this.size = size;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    /** The divider size, the space each row gives to its line. */
    public int getSpacing() {
        return size;
    }

    private boolean hasLineAbove(int position) {
        return position == 0 && drawFirst;
    }

    private boolean hasLineBelow(int position, int itemCount) {
        return position < itemCount - 1 || drawLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.set(0, hasLineAbove(position) ? size : 0,
                0, hasLineBelow(position, state.getItemCount()) ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        float left = parent.getPaddingLeft() + insetLeft;
        float right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float translation = child.getTranslationY();
            if (hasLineAbove(position)) {
                float bottom = child.getTop() - params.topMargin + translation;
                canvas.drawRect(left, bottom - size, right, bottom, paint);
            }
            if (hasLineBelow(position, itemCount)) {
                float top = child.getBottom() + params.bottomMargin + translation;
                canvas.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    /** The common settings every builder fills in. */
    static class Spec {
        int color = DEFAULT_COLOR;
        int size = DensityUtil.dpToPx(1f);
        int insetLeft;
        int insetRight;
        boolean drawFirst;
        boolean drawLast;

        DecorationFactory build() {
            return new DecorationFactory(color, size, insetLeft, insetRight, drawFirst, drawLast);
        }
    }

    /** The fullest builder; several names set the same thing. */
    public static class DividerDecorationBuilder {
        private final Spec spec = new Spec();

        public DividerDecorationBuilder setColor(int color) {
            spec.color = color;
            return this;
        }

        public DividerDecorationBuilder color(int color) {
            return setColor(color);
        }

        /** Line thickness in pixels. */
        public DividerDecorationBuilder height(int px) {
            spec.size = px;
            return this;
        }

        public DividerDecorationBuilder setDividerSize(int px) {
            return height(px);
        }

        public DividerDecorationBuilder setDividerHeight(int px) {
            return height(px);
        }

        public DividerDecorationBuilder marginLeft(int px) {
            spec.insetLeft = px;
            return this;
        }

        public DividerDecorationBuilder leftMargin(int px) {
            return marginLeft(px);
        }

        public DividerDecorationBuilder setStart(int px) {
            return marginLeft(px);
        }

        public DividerDecorationBuilder marginRight(int px) {
            spec.insetRight = px;
            return this;
        }

        public DividerDecorationBuilder rightMargin(int px) {
            return marginRight(px);
        }

        public DividerDecorationBuilder setEnd(int px) {
            return marginRight(px);
        }

        /** The same inset on both sides. */
        public DividerDecorationBuilder padding(int px) {
            spec.insetLeft = px;
            spec.insetRight = px;
            return this;
        }

        public DividerDecorationBuilder size(int px) {
            return padding(px);
        }

        public DividerDecorationBuilder includeFirst(boolean include) {
            spec.drawFirst = include;
            return this;
        }

        public DividerDecorationBuilder includeLast(boolean include) {
            spec.drawLast = include;
            return this;
        }

        public DividerDecorationBuilder drawLast(boolean include) {
            return includeLast(include);
        }

        /** Lines above the first and below the last row. */
        public DividerDecorationBuilder setIncludeEdge(boolean include) {
            spec.drawFirst = include;
            spec.drawLast = include;
            return this;
        }

        public DecorationFactory build() {
            return spec.build();
        }
    }

    /** Full-width lines of the default size. */
    public static class Builder {
        private final Spec spec = new Spec();

        public Builder setColor(int color) {
            spec.color = color;
            return this;
        }

        public Builder color(int color) {
            return setColor(color);
        }

        public Builder setIncludeLast(boolean include) {
            spec.drawLast = include;
            return this;
        }

        public DecorationFactory build() {
            return spec.build();
        }
    }

    /** Inset lines that may also close the list at the top and bottom. */
    public static class DefaultBuilder {
        private final Spec spec = new Spec();

        public DefaultBuilder setColor(int color) {
            spec.color = color;
            return this;
        }

        /** The same inset on both sides. */
        public DefaultBuilder setPadding(int px) {
            spec.insetLeft = px;
            spec.insetRight = px;
            return this;
        }

        public DefaultBuilder showTop(boolean show) {
            spec.drawFirst = show;
            return this;
        }

        public DefaultBuilder showBottom(boolean show) {
            spec.drawLast = show;
            return this;
        }

        public DecorationFactory build() {
            return spec.build();
        }
    }
}
