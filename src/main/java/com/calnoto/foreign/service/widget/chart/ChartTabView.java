/*
 * Shows six tab icons in a single grid row with an underline indicator beneath them. Tapping an
 * icon moves the indicator, records the index, notifies the registered listener and refreshes the
 * adapter. The icons follow the declaration order of ChartType, so an index maps to the indicator
 * at that position.
 */
package com.calnoto.foreign.service.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.calnoto.R;

import app.image.ColorImageAdapter;

public class ChartTabView extends FrameLayout {

    ChartTabsBottomLineView bottomLineView;
    RecyclerView indexRecycler;
    ColorImageAdapter adapter;
    /**
     * Starts at 0, matching the indicator's initial selected index.
     */
    int curIndex = 0;
    OnTabSelectedListener tabListener;


    public ChartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.chart_tab_view, this, true);
        bottomLineView = view.findViewById(R.id.bottomLineView);
        indexRecycler = view.findViewById(R.id.indexImageRly);
        // Six columns put all six icons in one row.
        indexRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        adapter = new ColorImageAdapter(new int[]{
                R.drawable.chart_tabs_1_weight,
                R.drawable.chart_tabs_2_bmi,
                R.drawable.chart_tabs_3_bodyfat,
                R.drawable.chart_tabs_4_water,
                R.drawable.chart_tabs_5_muscle,
                R.drawable.chart_tabs_6_bmr
        });
        indexRecycler.setAdapter(adapter);
        adapter.setSelectionListener(new ColorImageAdapter.OnImageSelectedListener() {
            @Override
            public void onImageSelected(int index) {
                bottomLineView.setSelectedIndex(index);
                curIndex = index;
                // A listener must be registered before the first tap, because it is called without
                // a null check.
                tabListener.onTabSelected(index);
                adapter.notifyDataChanged();
            }
        });
        // The count must match the six icons and columns so that each indicator segment lines up
        // under its icon.
        bottomLineView.setTabCount(6);
    }

    public ColorImageAdapter getAdapter() {
        return adapter;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public interface OnTabSelectedListener {

        public void onTabSelected(int index);

    }

}
