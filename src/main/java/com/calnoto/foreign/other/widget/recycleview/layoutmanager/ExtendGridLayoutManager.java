/*
 * Measures a grid so that its height is the sum of each row's tallest child, which lets it size to
 * all of its content. Each item is fetched from the recycler and measured during onMeasure. The
 * width is taken straight from the width spec.
 */
package com.calnoto.foreign.other.widget.recycleview.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExtendGridLayoutManager extends GridLayoutManager {

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int itemCount = getItemCount();
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and gives 0 for UNSPECIFIED.
        final int width     = View.getDefaultSize(0, widthSpec);
        final int spanCount = getSpanCount();
        // This is ceiling division, so 7 items across 3 spans give 2 + 1 = 3 rows.
        final int rowCount  = itemCount / spanCount + ((itemCount % spanCount == 0) ? 0 : 1);

        int allItemHeight = 0;
        int rowHeight = 0;

        for (int i = 0; i < rowCount; i++)
        {
            // The row height is reset so that each row takes only its own tallest decorated child,
            // margins included.
            rowHeight = 0;
            for (int j = 0; j < spanCount; j++)
            {
                int position = i * spanCount + j;
                if (position < itemCount)
                {
                    View view = recycler.getViewForPosition(position);
                    if (view != null)
                    {
                        measureChildWithMargins(view, 0, 0);
                        int temp = getDecoratedMeasuredHeight(view);
                        //找到一行中，item最高的值
                        if (temp > rowHeight)
                        {
                            rowHeight = temp;
                        }
                    }
                }
            }
            allItemHeight += rowHeight;
        }
        setMeasuredDimension(width, allItemHeight);
    }

    protected ExtendGridLayoutManager() {
        // The grid is created with a null context and a span count of 1.
        super(null, 1);
    }
}
