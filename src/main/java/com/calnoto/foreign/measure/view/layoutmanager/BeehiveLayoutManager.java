/*
 * Lays out RecyclerView items as a staggered honeycomb that scrolls both ways. onLayoutChildren
 * works out cell sizes from the viewport width. It groups positions into rows with buildRows and
 * writes each cell's content-space rectangle into rectCache. The scroll methods clamp and add to
 * offsetX and offsetY, then layoutVisibleItems attaches only the items whose rectangles meet the
 * viewport. The Rect objects in rectCache are the same objects as the HoneycombCell bounds, so
 * setting a cell's bounds is what later passes read.
 */
package com.calnoto.foreign.measure.view.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.ble3.Logger;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BeehiveLayoutManager extends RecyclerView.LayoutManager {
    /**
     * One Rect per adapter position, in content coordinates before any scrolling; entries are
     * created on first use and reused across layouts.
     */
    private IndexedCache<Rect> rectCache;
    /**
     * Scroll position of the viewport's top-left corner inside the content; the scroll methods
     * keep it between 0 and content size minus inner size.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set by onLayoutChildren and never below the inner size, so the upper scroll bound is never
     * negative.
     */
    private int contentWidth;
    private int contentHeight;
    private int spanCount;
    private int anchorHeight;
    public int spacing = 50;
    /**
     * Extra gap added per row in onLayoutChildren; computeRowSpacing replaces this default only if
     * it runs before layout.
     */
    public int rowSpacing = 120;
    private int lowerHeight;
    public Context context;

    public BeehiveLayoutManager(int spanCount, Context context) {
        this.spanCount = spanCount;
        this.context = context;
        rectCache = new IndexedCache<>(new IndexedCache.Factory<Rect>() {
            @Override
            public Rect get() {
                return new Rect();
            }
        });
    }

    /**
     * Walks every position and attaches each item whose cached rectangle intersects the viewport,
     * shifted by the scroll offsets into screen coordinates. Callers scrap all views first, so
     * each pass rebuilds the attached set. A Rect that layout has not filled is all zeros and does
     * not intersect.
     */
    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() > 0 && !state.isPreLayout()) {
            Rect visibleRect = new Rect(offsetX, offsetY, offsetX + getInnerWidth(), offsetY + getInnerHeight());

            for (int i = 0; i < getItemCount(); i++) {
                Rect rect = rectCache.getOrCreate(i);
                if (Rect.intersects(visibleRect, rect)) {
                    View view = recycler.getViewForPosition(i);
                    addView(view);
                    // The child is measured from its layout params, but its final bounds come from
                    // the cell rectangle.
                    measureChildWithMargins(view, 0, 0);
                    layoutDecoratedWithMargins(view, rect.left - offsetX, rect.top - offsetY, rect.right - offsetX, rect.bottom - offsetY);
                }
            }
        }
    }

    /**
     * Rows needed at spanCount items per row, rounded up; this matches buildRows because the two
     * group sizes add up to spanCount.
     */
    private int computeRowCount() {
        return (int) Math.ceil(getItemCount() / (float) spanCount);
    }

    private int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Falls back to the display width while the view has no width yet, so cell sizes can be
     * computed before the first measure.
     */
    private int getViewportWidth() {
        int viewportWidth = this.getWidth();
        if (viewportWidth <= 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            viewportWidth = displayMetrics.widthPixels; // 返回屏幕的宽度（像素）
        }
        return viewportWidth;
    }


    private int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Clamps dy so offsetY stays within 0..contentHeight - innerHeight. offsetY is advanced
        // before the visible cells are laid out.
        if (offsetY + dy < 0) {
            dy = -offsetY;
        } else if (offsetY + dy > contentHeight - getInnerHeight()) {
            dy = contentHeight - getInnerHeight() - offsetY;
        }
        offsetChildrenVertical(-dy);
        offsetY += dy;
        layoutVisibleItems(recycler, state);
        // The returned distance may be smaller than requested, which tells RecyclerView an edge
        // was reached.
        return dy;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    /**
     * leftCells take a row's first block of indices at the row top; rightCells take the next
     * block, placed lower and half a cell further right.
     */
    public class HoneycombRow {
        int startIndex = 0;
        List<HoneycombCell> leftCells = new ArrayList<>();
        List<HoneycombCell> rightCells = new ArrayList<>();
    }

    public class HoneycombCell {
        Rect bounds = null;
        int index = 0;
    }


    /**
     * Rounds the row count up, so the last row can hold indices past the item count: 10 items with
     * groups of 4 and 3 give 2 rows covering indices 0 to 13.
     */
    public List<HoneycombRow> buildRows(int cellCountPerRowA, int cellCountPerRowB) {
        int rowCount = getItemCount() / (cellCountPerRowA + cellCountPerRowB);
        if (getItemCount() % (cellCountPerRowA + cellCountPerRowB) != 0) {
            rowCount += 1;
        }

        List<HoneycombRow> rows = new ArrayList<>();
        int cellIndex = 0;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            HoneycombRow row = new HoneycombRow();
            for (int i = 0; i < cellCountPerRowA; i++, cellIndex++) {
                HoneycombCell cell = new HoneycombCell();
                cell.index = cellIndex;
                cell.bounds = rectCache.getOrCreate(cellIndex);
                row.leftCells.add(cell);
            }

            for (int i = 0; i < cellCountPerRowB; i++, cellIndex++) {
                HoneycombCell cell = new HoneycombCell();
                cell.index = cellIndex;
                cell.bounds = rectCache.getOrCreate(cellIndex);
                row.rightCells.add(cell);
            }
            rows.add(row);
        }
        return rows;
    }

    public int getAnchorHeight() {
        Logger.logDebug("onLayoutChildren", "获取到高度为" + anchorHeight);
        return anchorHeight;
    }





    /**
     * Ceiling of half of spanCount (7 gives 4, 6 gives 3); together with the floor in
     * getSecondRowCount it always adds up to spanCount.
     */
    public int getFirstRowCount() {
        int spanCount = this.spanCount;
        int firstRowCount;
        if(spanCount % 2 == 0) {
            firstRowCount = spanCount/2;
        } else {
            firstRowCount = spanCount/2 + 1;
        }
        return firstRowCount;
    }


    /**
     * Width is two sevenths of the viewport and height 5 percent more, both truncated: 1080 px
     * gives 308 by 323.
     */
    public int[] getCellSizes() {
        int viewportWidth = (int) (getViewportWidth());
        int cellWidth = (viewportWidth * 2) / 7;
        int cellHeight = (int) (cellWidth * 1.05);

        return new int[]{cellWidth, cellHeight};
    }

    public int getLowerHeight() {
        return lowerHeight;
    }

    public int getSecondRowCount() {
        int spanCount = this.spanCount;
        int secondRowCount = spanCount / 2;
        return secondRowCount;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Empty adapters and pre-layout passes leave the rectangles and content sizes as they
        // were.
        if (getItemCount() > 0 && !state.isPreLayout()) {
            detachAndScrapAttachedViews(recycler);

            int[] sizes = getCellSizes();
            int cellWidth = sizes[0];  // 蜂巢格子宽度
            int cellHeight = sizes[1]; // 蜂巢格子高度
            int leftRightDeposit = cellWidth / 2; // 确保这里也是整数值
            // Left-group cells start three quarters of a cell past the left edge and right-group
            // cells one quarter past it, so the second group sits half a cell further right; a 308
            // px cell gives -231 and -77.
            float leftStartingPoint = -(cellWidth * 3) * 1.0f / 4;
            float rightStartingPoint = -cellWidth * 1.0f / 4;
            // 使用sqrt(3)来定义合适的上下偏移
            float heightAdjust = (float) ((cellHeight/4) * (2 - Math.sqrt(3)));

            List<HoneycombRow> rows = buildRows(getFirstRowCount(), getSecondRowCount()); // 构建每行的蜂巢数据

            float lineAdjustSpace;

            // How far the second group sits below the first: sqrt(5)/3, about 0.745, of a cell
            // width plus DensityUtil.dp(13).
            lineAdjustSpace = (float) ((Math.sqrt(5) / 3) * cellWidth) + DensityUtil.dp(13.0f);



            for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {

                // Each earlier row adds a cell height plus rowSpacing minus twice heightAdjust.
                // heightAdjust divides cellHeight by 4 as integers first: 323 gives 80, then about
                // 21.4. With rowSpacing 120, row 1 starts near 400.
                float verticalOffsetA = rowIndex * cellHeight + (rowSpacing - 2 * heightAdjust) * rowIndex;

                // anchorHeight is the top of the third row and lowerHeight the bottom of the
                // fifth; with fewer rows they keep earlier values, starting at 0.
                if(rowIndex == 2){
                    anchorHeight = (int)verticalOffsetA;
                    Logger.logDebug("onLayoutChildren", "设置高度为" + anchorHeight);
                }

                if(rowIndex == 4){
                    lowerHeight = (int)verticalOffsetA + cellHeight;
                }

                HoneycombRow row = rows.get(rowIndex);
                Logger.logDebug("onLayoutChildren", "index ---- :" + rowIndex);

                for (int i = 0; i < row.leftCells.size(); i++) {
                    Logger.logDebug("onLayoutChildren", "第一种 ---- :" + i);
                    // right and bottom are computed from the truncated left and top, so every cell
                    // is exactly cellWidth by cellHeight.
                    int left = (int) (i * cellWidth + leftStartingPoint);
                    int top = (int)(verticalOffsetA );
                    int right = left + cellWidth;
                    int bottom = top + cellHeight; // 底边Y坐标就是顶边Y坐标加上cellHeight
                    row.leftCells.get(i).bounds.set(left, top, right, bottom); // 更新蜂巢格子位置
                }

                // 第二种格子相对第一种向下错开
                float verticalOffsetB = verticalOffsetA + lineAdjustSpace;

                for (int i = 0; i < row.rightCells.size(); i++) {
                    Logger.logDebug("onLayoutChildren", "第二种 ---- :" + i);

                    int left = (int) (i * cellWidth + rightStartingPoint);
                    int top = (int)verticalOffsetB;
                    int right = left + cellWidth;
                    int bottom = top + cellHeight; // 底边Y坐标就是顶边Y坐标加上cellHeight

                    row.rightCells.get(i).bounds.set(left, top, right, bottom); // 更新蜂巢格子位置
                }
            }

            // With 7 columns and 308 px cells the first group is 1232 px wide, leaving 152 px of
            // horizontal scroll at an inner width of 1080.
            contentWidth = Math.max(getFirstRowCount() * cellWidth, getInnerWidth());
            // Each row counts two cell widths, minus the row count times (cellHeight minus
            // lineAdjustSpace), truncated once. The result is never below the inner height.
            contentHeight = Math.max(computeRowCount() * 2 * cellWidth - ((int)((cellHeight-lineAdjustSpace) * computeRowCount())), getInnerHeight());

            // 布局可见的视图项
            layoutVisibleItems(recycler, state);
        }
    }

    public void resetSpacing() {
        spacing = spacing*0;
    }

    /**
     * cellHeight times sqrt(5)/5, truncated, plus DensityUtil.dp(38.5); a 323 px cell gives 144
     * before the dp term.
     */
    public void computeRowSpacing(){
        int[] sizes = getCellSizes();
        int cellHeight = sizes[1];

        int verticalOffset = (int) ((cellHeight * Math.sqrt(5))/5);
        rowSpacing = verticalOffset + DensityUtil.dp(38.5f);
    }



    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Same clamping as vertical scrolling, against contentWidth minus the inner width.
        if (offsetX + dx < 0) {
            dx = -offsetX;
        } else if (offsetX + dx > contentWidth - getInnerWidth()) {
            dx = contentWidth - getInnerWidth() - offsetX;
        }
        offsetChildrenHorizontal(-dx);
        offsetX += dx;
        layoutVisibleItems(recycler, state);
        return dx;
    }
}
