/*
 * Draws a thin gray baseline along the top edge and a thicker theme-colored segment, one tab wide,
 * under the selected tab. setSelectedIndex triggers a redraw, while setTabCount only stores the
 * count.
 */
package com.calnoto.foreign.service.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calnoto.foreign.base.BaseApplication;
import com.dravanex.calnoto.R;

import util.DensityUtil;

public class ChartTabsBottomLineView extends View {

    private int tabCount;
    private int selectedIndex = 0;
    private int indicatorColor = BaseApplication.instance.getThemeColor();

    public ChartTabsBottomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartTabsBottomLineView setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
        return this;
    }

    public ChartTabsBottomLineView setTabCount(int tabCount) {
        this.tabCount = tabCount;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mLineWidth = DensityUtil.dpToPx((float) 1);
        float mLineHeight = DensityUtil.dpToPx((float) 5);

        Paint paint = new Paint();

        paint.setColor(getResources().getColor(R.color.color_gray_dfdfdf));
        paint.setStrokeWidth(mLineWidth);
        // Placing y at half the stroke width keeps the whole line inside the view, flush with its
        // top edge.
        float y = mLineWidth / 2;
        canvas.drawLine(0, y, getWidth(), y, paint);

        // This is integer division: a width of 1000 with 6 tabs gives 166, so the last segment
        // ends at 996. tabCount must be set before drawing, because a zero count would throw.
        float x = getWidth() / tabCount;
        float indicatorX = x * selectedIndex;
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(mLineHeight);
        float indicatorY = mLineHeight / 2;
        canvas.drawLine(indicatorX, indicatorY, indicatorX + x, indicatorY, paint);
    }
}
