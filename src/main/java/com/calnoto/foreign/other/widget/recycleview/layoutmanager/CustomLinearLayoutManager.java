/*
 * Makes a LinearLayoutManager that catches any exception thrown while laying out children or
 * scrolling vertically, prints it and carries on rather than passing it up. It also turns off
 * predictive item animations.
 */
package com.calnoto.foreign.other.widget.recycleview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dx, recycler, state);
        }catch (Exception e){
            e.printStackTrace();
            // Reporting zero tells RecyclerView that none of the requested scroll distance was
            // consumed when the base scroll throws.
            return 0;
        }
    }
}
