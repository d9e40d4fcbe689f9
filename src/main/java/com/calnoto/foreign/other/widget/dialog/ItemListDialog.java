/*
 * Shows a vertical list of centred text rows inside a ContentDialog, with a cancel button below.
 * The Builder creates the dialog, hands it the listener and then builds one row per string.
 * Tapping a row first dismisses the dialog and then reports the row's position and text to the
 * listener.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import listener.ItemClickListener;
import util.DensityUtil;

/**
 * A list of choices, one row each, with a cancel button below. Tapping a row closes the dialog and
 * tells the item listener the row's position and text.
 */
public class ItemListDialog extends ContentDialog {

    /**
     * Holds the rows. It is created in inflateLayout, which ContentDialog runs from the
     * constructor, so setItems can be called on any constructed dialog.
     */
    private LinearLayout itemsLayout;
    private ItemClickListener<String> itemClickListener;

    public ItemListDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(FrameLayout frameLayout) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(itemsLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows one row per item, in order. */
    public void setItems(final String[] items) {
        // Clears earlier rows, so a second call replaces the list instead of adding to it. An
        // empty array leaves the list empty, and a null array fails at items.length.
        itemsLayout.removeAllViews();
        int padding = DensityUtil.dpToPx(15f);
        for (int i = 0; i < items.length; i++) {
            // Each click handler captures its own index and the array, so the third row always
            // reports 2 and items[2].
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(items[i]);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is read at click time, so it may be assigned before or after
                    // setItems.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, items[position]);
                    }
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class Builder extends BaseDialogBuilder<ItemListDialog> {
        /**
         * Starts empty, so calling build without setItems yields a dialog with no rows.
         */
        private String[] items = new String[0];
        private ItemClickListener<String> itemClickListener;

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(ItemClickListener<String> listener) {
            this.itemClickListener = listener;
            return this;
        }

        @Override
        public ItemListDialog build() {
            resolveDefaults();
            ItemListDialog dialog = new ItemListDialog(context);
            applyTo(dialog);
            // Assigned straight to the outer class's private field, which the nested Builder may
            // reach.
            dialog.itemClickListener = itemClickListener;
            dialog.setItems(items);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            return dialog;
        }
    }
}
