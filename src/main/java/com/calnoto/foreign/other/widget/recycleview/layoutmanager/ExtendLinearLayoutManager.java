/*
 * Measures a linear list at the full size of its content by fetching, measuring and recycling
 * every item in onMeasure. Along the orientation it sums each item's size plus spacing. Across it,
 * it uses the first item's size. A dimension whose spec is EXACTLY takes the spec size instead.
 */
package com.calnoto.foreign.other.widget.recycleview.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExtendLinearLayoutManager extends LinearLayoutManager {

    public ExtendLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Builds child specs from the parent specs minus this manager's padding, then applies the
     * item's own layout params. It writes the decorated size plus margins into dimensions as
     * {width, height}. It then recycles the view so the real layout can reuse it. Any exception is
     * printed and leaves dimensions unchanged.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions)
    {
        try
        {
            View view = recycler.getViewForPosition(position);
            if (view != null)
            {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec  = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                dimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                dimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

                recycler.recycleView(view);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This single buffer is shared by every item. If an item's measurement fails or its view is
     * null, the previous item's values stay in it and are counted again.
     */
    private int[] measuredSize = new int[2];
    /**
     * Spacing is added after every item, the last one included. setSpacing returns this so calls
     * can be chained.
     */
    int spacing;

    public ExtendLinearLayoutManager setSpacing(int space) {
        spacing = space;
        return this;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode  = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize  = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int itemCount = getItemCount();
        int width  = 0;
        int height = 0;

        for (int i = 0; i < itemCount; i++)
        {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            if (getOrientation() == HORIZONTAL)
            {
                // For example, three items 40 wide with spacing 8 give a width of 3 × (40 + 8) =
                // 144. The height is fixed by item 0 alone.
                width += measuredSize[0] + spacing;
                if (i == 0)
                {
                    height = measuredSize[1];
                }
            }
            else
            {
                height += measuredSize[1] + spacing;
                if (i == 0)
                {
                    width = measuredSize[0];
                }
            }
        }

        // Only EXACTLY replaces the content size. AT_MOST and UNSPECIFIED fall through and keep
        // the summed size, so an AT_MOST limit is not applied.
        switch (widthMode)
        {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode)
        {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}
