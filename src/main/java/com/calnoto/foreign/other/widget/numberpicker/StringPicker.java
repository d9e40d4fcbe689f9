/*
 * Draws a vertical wheel of strings from a WheelAdapter and lets the user drag or fling it to
 * choose one. Drags move scrollOffset directly through scrollBy; flings and programmatic scrolls
 * run a Scroller that scrollHandler steps with repeated messages, and when that ends snapToItem
 * eases the wheel onto a row before finishScrolling. scrollBy turns whole rows of offset into
 * changes of currentItem through scrollToItem, which notifies the item-changed listeners. Each
 * onDraw rebuilds StaticLayouts of the rows around currentItem, draws them shifted by
 * scrollOffset, then paints the selection band.
 */
package com.calnoto.foreign.other.widget.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import util.DensityUtil;

public class StringPicker extends View {
    /**
     * Last Scroller y already applied; scrollHandler moves the wheel by the difference to the new
     * y, so each scroll sets it to its start value first.
     */
    private int scrollStartY;
    /**
     * Row height measured from the items layout once that has more than two lines; zero until then
     * and fixed afterwards.
     */
    private int cachedItemHeight = 0;

    /**
     * Picks the narrower items-layout width in buildLayouts: half the view plus 30 dp instead of
     * plus 70 dp.
     */
    public boolean wideLayout;
    /**
     * Set by the owner once the first item is chosen; the string-changed listener hears changes
     * only from then on, so setting up the wheel does not report a change.
     */
    public boolean initialized;
    /** Colour of the band behind the selected row (kept faint: its alpha is always 0x14). */
    private int highlightColor = Color.parseColor("#1466C7F2");
    /**
     * Set through setState; picks the area drawHighlight fills: 2 the top half, 1 the top half
     * inset by small margins, any other value a band around the centre row.
     */
    private int labelPosition;
    private StringPicker self;

    private Scroller scroller;
    private LinearLayout container;

    private OnWheelClickListener wheelClickListener;

    private int viewHeight;

    /**
     * When true, indices wrap around the adapter and flings are practically unbounded; when false
     * the wheel stops at the first and last item.
     */
    boolean cyclic  = true;

    /**
     * Pixel shift of the drawn rows from their rest position for currentItem; scrollBy keeps
     * folding whole rows of it into currentItem, and resetLayouts zeroes it.
     */
    private int scrollOffset;

    private int currentItem = 0;

    private String label;

    /**
     * True from the first drag or programmatic scroll until finishScrolling; also decides how
     * scrollBy clamps indices on a non-cyclic wheel.
     */
    private boolean scrolling;

    private WheelAdapter adapter = null;

    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    private StaticLayout blankLayout;

    private GestureDetector gestureDetector;

    private List<OnItemChangedListener> changeListeners = new LinkedList();

    private List<OnScrollListener> scrollListeners = new LinkedList();

    private int itemColor;

    private boolean showLabel = false;

    private TextPaint textPaint;
    private TextPaint shadowPaint;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        public boolean onDown(MotionEvent e) {
            if (self.getTag() != null) {
                if (wheelClickListener != null) {
                    wheelClickListener.onWheelClick(self.getTag());
                }
            }
            // A touch during an animated scroll stops the Scroller and drops pending steps, so the
            // wheel holds where it was caught.
            if (scrolling) {
                scroller.forceFinished(true);
                cancelMessages();
                return true;
            }
            else
                return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts from the absolute position currentItem × itemHeight + scrollOffset, bounded
            // by ±Integer.MAX_VALUE when cyclic and by 0 to itemCount × itemHeight otherwise.
            // Velocity is halved and negated, so an upward fling raises y and, through
            // scrollHandler, advances to later items; message 0 snaps once it ends.
            scrollStartY = currentItem * getItemHeight() + scrollOffset;
            int maxY = (cyclic ? 0x7fffffff: adapter.getItemCount() * getItemHeight());
            int minY = (cyclic ?  - maxY : 0);
            scroller.fling(0, scrollStartY, 0, (int)  - velocityY / 2, 0, 0, minY, maxY);
            setNextMessage(0);
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is previous minus current y, so its negation is the finger's downward
            // movement.
            beginScrolling();
            scrollBy((int) -distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    };

    private final int stateNormal = 0;
    private final int stateSelected= 1;

    private float textSize = DensityUtil.dpToPx(16.0f);

    public StringPicker(Context context) {
        this(context, null);
        initGestures(context);
        self = this;
    }

    public StringPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initGestures(context);
        this.self = this;
    }

    public void setItemColor(int color){
        this.itemColor = color;
    }

    /**
     * Creates the paints on first draw only; both use textSize and centre alignment, and
     * shadowPaint, the one the layouts draw with, also gets a shadow layer.
     */
    private void initPaints() {
        if (textPaint == null) {
            textPaint = new TextPaint(1);
            textPaint.setTextSize(this.textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (this.shadowPaint == null) {
            this.shadowPaint = new TextPaint(5);
            this.shadowPaint.setTextSize(this.textSize);
            this.shadowPaint.setShadowLayer(0.1f, 0.0f, 0.1f, -4144960);
            this.shadowPaint.setTextAlign(Paint.Align.CENTER);
        }
    }


    protected void notifyItemChanged(int oldItem, int newItem) {
        for (OnItemChangedListener listener: this.changeListeners) {
            listener.onItemChanged(this, oldItem, newItem, container);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnScrollListener listener: this.scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyScrollingStarted() {
        for (OnScrollListener listener: this.scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, this.gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);
    }

    /**
     * Restarts the Scroller from the current offset toward howMuch rows: with a zero offset and 40
     * px rows, a call with 2 runs y from 0 to 80 over time ms, which scrollHandler applies as −80
     * px, two rows forward; message 0 snaps at the end.
     */
    public void smoothScrollBy(int howMuch, int time) {
        scroller.forceFinished(true);
        scrollStartY = scrollOffset;
        int maxY = howMuch * getItemHeight();
        scroller.startScroll(0, scrollStartY, 0, maxY - scrollStartY, time);
        setNextMessage(0);
        beginScrolling();

    }

    /**
     * Out-of-range indices are dropped on a non-cyclic wheel and wrapped on a cyclic one: −1 with
     * 12 items becomes 11, 14 becomes 2. An animated call only starts a scroll, and the index
     * changes later through scrollBy; a direct call zeroes the offset, sets the index, notifies
     * listeners and redraws. Nothing happens without an adapter, with zero items, or when the
     * index is unchanged.
     */
    public void scrollToItem(int item, boolean animated) {
        if (adapter != null && adapter.getItemCount() != 0) {
            if ((item < 0) || (item >= adapter.getItemCount())) {
                if (!cyclic)
                    return;
                while (item < 0) {
                    item += adapter.getItemCount();
                }
                item %= adapter.getItemCount();
            }
            if (item != currentItem) {
                if (animated) {
                    smoothScrollBy(item - currentItem, 500);
                } else {
                    resetLayouts();
                    int oldItem = currentItem;
                    currentItem = item;

                    notifyItemChanged(oldItem, currentItem);

                    invalidate();
                }
            }
        }
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getLabel() {
        return label;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Zeroes scrollOffset so the next draw shows currentItem at rest; onDraw rebuilds the layouts
     * in any case.
     */
    private void resetLayouts() {
        itemsLayout = null;
        itemsLayout = null;
        scrollOffset = 0;
    }

    /**
     * Scroll listeners hear one start per scroll, however many drag events arrive.
     */
    private void beginScrolling() {
        if (!scrolling) {
            scrolling = true;
            notifyScrollingStarted();
        }
    }

    private int getItemHeight() {
        if (cachedItemHeight != 0) {
            return cachedItemHeight;
        } else if ((itemsLayout != null) && (itemsLayout.getLineCount() > 2)) {
            cachedItemHeight = (itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1));
            return cachedItemHeight;
        }
        return getHeight() / visibleItems;
    }

    /**
     * With 40 px rows and offset 25, 25 exceeds half a row, so the target becomes 25 − 41 = −16;
     * the Scroller runs y from 0 to −16 over 500 ms, which scrollBy applies as +16, carrying the
     * offset to 41 and so moving to currentItem − 1 with 1 px left. Offsets within one pixel
     * finish at once. Message 1 makes scrollHandler finish instead of snapping again.
     */
    private void snapToItem() {
        if (adapter == null)
            return;
        scrollStartY = 0;
        int itemHeight =  getItemHeight();
        int offset = scrollOffset;
        boolean hasNext = offset > 0 ? currentItem < adapter.getItemCount() : currentItem > 0;
        if ((cyclic || hasNext) && (Math.abs((float) offset) > (float) itemHeight / 2)) {
            if (offset < 0) {
                offset += itemHeight + 1;
            } else {
                offset -= itemHeight + 1;
            }
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 500);
            setNextMessage(1);
        } else
            finishScrolling();
    }

    /**
     * Joins rows currentItem − (visibleItems/2 + 1) through currentItem + (visibleItems/2 + 1),
     * one per line: with 5 visible rows, 7 lines from currentItem − 3 to currentItem + 3. Rows
     * outside a non-cyclic range become empty lines, so each line keeps its index position.
     */
    private String buildItemsText(boolean enlarge) {
        StringBuilder builder = new StringBuilder();
        int min = -visibleItems / 2 - 1;
        int max = visibleItems / 2 + 1;
        for (int i = currentItem + min; i <= currentItem + max; i++) {
            String text = getItemText(i);
            if (text != null) {
                builder.append(text);
            }
            if (i < currentItem + max) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Steps the Scroller once per message: applies the y change since the last step through
     * scrollBy, forces the Scroller finished within a pixel of its target, and otherwise reposts
     * the same message. When done, message 0 (fling or smoothScrollBy) leads to snapToItem and
     * message 1 (the snap) to finishScrolling.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = scrollStartY - currY;
            scrollStartY = currY;
            if (delta != 0) {
                scrollBy(delta);
            }
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                snapToItem();
            } else {
                finishScrolling();
            }
        }
    };

    /**
     * Both message kinds are removed, so a new scroll never runs alongside an earlier one's steps.
     */
    private void cancelMessages() {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
    }

    private void setNextMessage(int paramInt) {
        cancelMessages();
        scrollHandler.sendEmptyMessage(paramInt);
    }

    private void buildLayouts() {
        // Line spacing adds 2 × offset − 4 px, offset being half a row minus half the text size;
        // with viewHeight 400, 5 rows and 48 px text, offset = 40 − 24 = 16 and 28 px are added
        // per line. Every branch draws with shadowPaint; showLabel only changes the blank layout's
        // width (0 instead of a third of the view), wideLayout the items width.
        int offset = (int) ((this.viewHeight / this.visibleItems) / 2 - (this.textSize / 2));
        int padding = 4;
        if (wideLayout) {
            if (showLabel) {
                this.blankLayout = new StaticLayout("", this.shadowPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                String itemsText = buildItemsText(scrolling);
                this.itemsLayout = new StaticLayout(itemsText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, (offset * 2) - padding, false);

                String labelText = this.label == null ? "" : this.label;
                this.labelLayout = new StaticLayout(labelText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_CENTER, 1.0f, (offset * 2) - padding, false);
            } else {
                this.blankLayout = new StaticLayout("", this.shadowPaint, getWidth()/3, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                String itemsText = buildItemsText(scrolling);
                this.itemsLayout = new StaticLayout(itemsText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, (offset * 2) - padding, false);

                String labelText = this.label == null ? "" : this.label;
                this.labelLayout = new StaticLayout(labelText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_CENTER, 1.0f, (offset * 2) - padding, false);
            }
        } else{
            if (showLabel) {
                this.blankLayout = new StaticLayout("", this.shadowPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                String itemsText = buildItemsText(scrolling);
                this.itemsLayout = new StaticLayout(itemsText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(70.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, (offset * 2) - padding, false);

                String labelText = this.label == null ? "" : this.label;
                this.labelLayout = new StaticLayout(labelText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_CENTER, 1.0f, (offset * 2) - padding, false);
            } else {
                this.blankLayout = new StaticLayout("", this.shadowPaint, getWidth()/3, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                String itemsText = buildItemsText(scrolling);
                this.itemsLayout = new StaticLayout(itemsText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(70.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, (offset * 2) - padding, false);

                String labelText = this.label == null ? "" : this.label;
                this.labelLayout = new StaticLayout(labelText, this.shadowPaint, (getWidth() / 2) + DensityUtil.dpToPx(30.0f), Layout.Alignment.ALIGN_CENTER, 1.0f, (offset * 2) - padding, false);

            }
        }
    }

    /**
     * Adds pixels to the offset and turns whole rows into an index change: with 40 px rows, −85 is
     * −2 rows (division truncates toward zero), so newItem is currentItem + 2 and −5 px remain.
     * Cyclic wheels wrap the index; non-cyclic ones clamp it, and while scrolling also shrink the
     * row count so the offset keeps the overshoot past the end. The offset is saved before
     * scrollToItem because that call zeroes it.
     */
    private void scrollBy(int pixels) {
        this.scrollOffset += pixels;
        int itemHeight = getItemHeight();

        int itemCount = this.scrollOffset / itemHeight;

        int newItem = this.currentItem - itemCount;
        if ((this.cyclic) && (this.adapter.getItemCount() > 0)) {
            while (newItem < 0) {
                newItem += this.adapter.getItemCount();
            }
            newItem %= this.adapter.getItemCount();
        } else if (this.scrolling) {
            if (newItem < 0) {
                itemCount = this.currentItem;
                newItem = 0;
            } else if (newItem >= this.adapter.getItemCount()) {
                itemCount = this.currentItem - this.adapter.getItemCount() + 1;
                newItem = this.adapter.getItemCount() - 1;
            }
        } else {
            newItem = Math.min(Math.max(newItem, 0), this.adapter.getItemCount() - 1);
        }

        int offset = this.scrollOffset;
        if (newItem != this.currentItem) {
            scrollToItem(newItem, false);
        } else {
            invalidate();
        }

        this.scrollOffset = (offset - itemCount * itemHeight);
        // An offset beyond the view height folds back: 450 in a 200 px view becomes 450 % 200 +
        // 200 = 250.
        if (this.scrollOffset > getHeight()) {
            this.scrollOffset = (this.scrollOffset % getHeight() + getHeight());
        }
    }

    /**
     * Fills a rounded band with 5 dp corners across the full width; in the default case it runs
     * from half a row above the centre plus 8 dp to half a row below minus 0.5 dp, so with
     * viewHeight 400 and 5 rows, from 160 + 8 dp to 240 − 0.5 dp.
     */
    private void drawHighlight(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(highlightColor);

        float dimen = DensityUtil.dpToPx(8.0f);
        int viewEnd = viewHeight/2;
        int top = viewHeight / visibleItems/2;
        RectF rect = new RectF();
        rect.left = 0;
        rect.right = getWidth();

        if(labelPosition==2) {
            rect.top = 0;
            rect.bottom = viewEnd;
        }else if(labelPosition==1) {
            rect.top = DensityUtil.dpToPx(2.0f);
            rect.bottom = viewEnd-DensityUtil.dpToPx(7.0f);
        }else {
            rect.top = viewEnd-top+dimen;
            rect.bottom = viewEnd+top - DensityUtil.dpToPx(0.5f);
        }
        canvas.drawRoundRect(rect,DensityUtil.dpToPx(5.0f),DensityUtil.dpToPx(5.0f),p);
    }

    /**
     * Each layout is drawn under its own save and restore, while the outer save here is matched by
     * the restore in onDraw. r1 is a new empty Rect, so blank layouts sit at y 0. The items layout
     * is raised by the top of its second line, hiding the first row, then moved by scrollOffset
     * and offset so rows follow the drag; the label sits two thirds across, offset × 3 + textSize
     * down.
     */
    private void drawItems(Canvas canvas) {
        // restored in onDraw
        canvas.save();
        this.shadowPaint.setColor(itemColor);
        this.shadowPaint.drawableState = getDrawableState();
        int offset = (int) ((this.viewHeight / this.visibleItems) / 2 - (this.textSize / 2));
        Rect r1 = new Rect();
        if (showLabel) {
            if (blankLayout != null) {
                canvas.save();

                canvas.translate(0.0f,r1.top);
                blankLayout.draw(canvas);

                canvas.restore();
            }
            if (labelLayout != null) {
                canvas.save();
                int width = (int) (getWidth() / 3 * 2);
                float height = offset*3 + textSize;
                canvas.translate(width, height);

                labelLayout.draw(canvas);
                canvas.restore();
            }
            if (itemsLayout != null) {
                canvas.save();
                int top = itemsLayout.getLineTop(1);
                int x =  getWidth()/4 + (int) (itemsLayout.getWidth() / 11 * 2);
                int y = -top + scrollOffset + offset;
                canvas.translate(x, y);
                textPaint.setColor(Color.LTGRAY);
                textPaint.drawableState = getDrawableState();
                itemsLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            if (blankLayout != null) {
                canvas.save();
                int left = getWidth()/4;
                canvas.translate(left, r1.top);
                blankLayout.draw(canvas);
                canvas.restore();
            }
            if (labelLayout != null) {
                canvas.save();
                int width = (int) (getWidth() / 3 * 2);
                float height = offset*3 + textSize;
                canvas.translate(width, height);
                labelLayout.draw(canvas);
                canvas.restore();
            }
            if (itemsLayout != null) {
                canvas.save();
                int top = itemsLayout.getLineTop(1);
                int x =  getWidth()/4 + (int) (itemsLayout.getWidth() / 11 * 5);
                int y = -top + scrollOffset + offset;
                canvas.translate(x, y);
                textPaint.drawableState = getDrawableState();
                itemsLayout.draw(canvas);
                canvas.restore();
            }
        }

    }

    /**
     * Wraps as scrollToItem does on a cyclic wheel (−1 with 12 items is 11, 13 is 1); otherwise
     * returns null outside the range, and always null without an adapter or with zero items.
     */
    private String getItemText(int item) {
        if ((this.adapter != null) &&
                (this.adapter.getItemCount() != 0)) {
            int count = this.adapter.getItemCount();
            if (((item < 0) || (item >= count)) && !this.cyclic) {
                return null;
            }
            while (item < 0) {
                item += count;
            }
            item %= count;

            return this.adapter.getItem(item);
        }
        return null;
    }

    /**
     * Rebuilds paints and layouts on every frame, so a new label, adapter or item shows at the
     * next invalidate; the highlight is drawn last, over the text.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initPaints();
        buildLayouts();
        drawItems(canvas);
        canvas.restore();
        drawHighlight(canvas);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Keeps the measured height as viewHeight, which buildLayouts and drawHighlight divide into
     * rows.
     */
    protected void onMeasure(int widthMeasureSpec, int height) {
        super.onMeasure(widthMeasureSpec, height);
        int heightSize = MeasureSpec.getSize(height);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Without an adapter touches are consumed and ignored; an ACTION_UP the detector does not
     * report as handled snaps the wheel onto a row, so a slow drag still ends aligned.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (getAdapter() == null)
            return true;
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                snapToItem();
        }
        return true;
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        this.changeListeners.add(listener);
    }

    /**
     * Adds a listener that hears item changes once {@link #initialized} is set.
     */
    public void setOnStringChangedListener(final OnStringChangedListener listener) {
        addOnItemChangedListener(new OnItemChangedListener() {
            @Override
            public void onItemChanged(StringPicker wheel, int oldValue, int newValue, LinearLayout container) {
                if (initialized) {
                    listener.onStringChanged(wheel, oldValue, newValue, container);
                }
            }
        });
    }

    /** Paints the band behind the selected row in color, faintly. */
    public void setDividerColor(int color) {
        // Keeps the colour's RGB and forces alpha 0x14: 0xFF66C7F2 becomes 0x1466C7F2.
        this.highlightColor = (color & 0x00FFFFFF) | 0x14000000;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        resetLayouts();
        invalidate();
    }

    public void setCurrentItem(int item) {
        scrollToItem(item, false);
    }

    /**
     * Zeroes the offset so the new wrapping rule starts from the current row at rest.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
        resetLayouts();
    }

    public void setInterpolator(Interpolator interpolator) {
        // The old Scroller is stopped before replacement; later flings and snaps use the new
        // interpolator.
        this.scroller.forceFinished(true);
        this.scroller =  new Scroller(getContext(), interpolator);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(int state) {
        labelPosition = state;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    /**
     * Default row count; with 5, buildItemsText lays out one extra row at each end.
     */
    private int visibleItems = 5;

    public void setWheelClick(OnWheelClickListener wheelClick) {
        this.wheelClickListener = wheelClick;
    }

    /**
     * Scroll listeners hear the end once per scroll; the offset is then zeroed and the wheel
     * redrawn.
     */
    void finishScrolling() {
        if (scrolling) {
            notifyScrollingFinished();
            scrolling = false;
        }

        resetLayouts();
        invalidate();
    }

}
