package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calnoto.foreign.other.widget.numberpicker.OnItemChangedListener;
import com.calnoto.foreign.other.widget.numberpicker.StringPicker;
import com.calnoto.foreign.other.widget.numberpicker.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings for the picker dialogs: a {@link StringPicker} over a list, whose listener
 * hears the selected index and string.
 */
public class StringWheelView extends StringPicker {

    /** Hears the selection move to another item. */
    public interface WheelSelectionListener {
        void onWheelValueChanged(StringWheelView wheel, int itemIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    private WheelSelectionListener selectionListener;

    public StringWheelView(Context context) {
        super(context);
        init();
    }

    public StringWheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        setCyclic(false);
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public String getItem(int position) {
                return items.get(position);
            }
        });
        addOnItemChangedListener(new OnItemChangedListener() {
            @Override
            public void onItemChanged(StringPicker wheel, int oldValue, int newValue, LinearLayout container) {
                if (selectionListener != null && newValue >= 0 && newValue < items.size()) {
                    selectionListener.onWheelValueChanged(StringWheelView.this, newValue, items.get(newValue));
                }
            }
        });
    }

    public void setOnWheelViewListener(WheelSelectionListener listener) {
        this.selectionListener = listener;
    }

    /** Replaces the strings; the selection goes back to the first. */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        setCurrentItem(0);
        invalidate();
    }

    /** Selects the item at index (ignored when out of range). */
    public void setSelection(int index) {
        setCurrentItem(index);
    }

    public int getSelectedIndex() {
        return getCurrentItem();
    }

    /** Paints the strings and the selection band in color. */
    public void setSelectedColor(int color) {
        setItemColor(color);
        setDividerColor(color);
        invalidate();
    }
}
