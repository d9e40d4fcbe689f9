/*
 * A bottom-anchored dialog that lays out a row of equal-width picker columns. Each column is a
 * StringPicker when it has items and a NumberPicker otherwise. Subclasses call addPickers to build
 * or rebuild the row. Both picker callbacks find which column changed and pass its index to
 * onColumnChanged. getValue2 reads a column back by the same index. The color field must be set
 * before addPickers, because the button bar and dividers are tinted only at that point.
 */
package app.picker2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;
import com.calnoto.foreign.other.widget.numberpicker.OnStringChangedListener;
import com.calnoto.foreign.other.widget.numberpicker.StringAdapter;
import com.calnoto.foreign.other.widget.numberpicker.StringPicker;
import com.dravanex.calnoto.R;

/**
 * Base dialog for Data pickers
 */
public abstract class BasePickerDialog extends Dialog implements NumberPicker.ValueChangedListener, OnStringChangedListener {

    /**
     * Column views in left-to-right order; the index is the position given to onColumnChanged and
     * getValue2. Null until addPickers first runs.
     */
    protected View[] pickers;
    protected LinearLayout container;
    /**
     * Tint read only by addPickers and createDivider, so changing it later does not recolor views
     * that already exist.
     */
    protected int color;
    protected ViewGroup buttonBar;

    public BasePickerDialog(Context context) {
        super(context, R.style.pickerDialog);
        setContentView(R.layout.data_picker_base_dialog);
        Window window = getWindow();
        // Anchor the dialog to the bottom edge, full width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = (LinearLayout) findViewById(R.id.pickerContainer);
        buttonBar = (ViewGroup) findViewById(R.id.buttonBar);
        // The default confirm just dismisses; subclasses may install their own listener on the
        // same button.
        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    protected abstract void onColumnChanged(int position, int value);

    @Override
    public void onStringChanged(StringPicker picker, int oldVal, int newVal, LinearLayout view) {
        // Matches by identity; a picker that is not in pickers is ignored.
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] == picker) {
                onColumnChanged(i, newVal);
                return;
            }
        }
    }

    @Override
    public void onNumberChanged(NumberPicker picker, int oldVal, int newVal, EditText view) {
        // Same lookup as onStringChanged, for number columns.
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] == picker) {
                onColumnChanged(i, newVal);
                return;
            }
        }
    }

    View createDivider(Context context) {
        ImageView divider = new ImageView(context);
        divider.setImageResource(R.drawable.picker_line);
        divider.setBackgroundColor(color);
        return divider;
    }

    private class StringPickerAdapter implements StringAdapter {
        String[] items;

        public StringPickerAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public String getItem(int index) {
            return items[index];
        }

    }

    /**
     * A NumberPicker gives its numeric value and any other column gives the StringPicker's item
     * index. For example, a unit column on its second item returns 1.
     */
    protected int getValue2(int position) {
        if (pickers[position] instanceof NumberPicker) {
            return ((NumberPicker) pickers[position]).getValue();
        } else {
            return ((StringPicker) pickers[position]).getCurrentItem();
        }
    }

    /**
     * Views are added as picker, divider, picker…, so two columns produce three children while
     * pickers holds only the two pickers.
     */
    protected void addPickers(PickerColumn ... columns) {
        this.buttonBar.setBackgroundColor(color);
        // Without clearing, a rebuild would append new columns and dividers after the old ones.
        if (pickers != null) {
            container.removeAllViews();
        }
        pickers = new View[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (i != 0) {
                container.addView(createDivider(getContext()));
            }
            View current;
            PickerColumn column = columns[i];
            if (column.items != null) {
                StringPicker picker = new StringPicker(getContext());
                picker.setAdapter(new StringPickerAdapter(column.items));
                picker.setOnStringChangedListener(this);
                picker.setDividerColor(color);
                String[] items = column.items;
                // A list starting "cm","inch" does not wrap, other lists of two or more items
                // wrap, and a single item never wraps.
                if (items.length >= 2) {
                    if ("cm".equals(items[0]) && "inch".equals(column.items[1])) {
                        picker.setCyclic(false);
                    } else {
                        picker.setCyclic(true);
                    }
                } else {
                    picker.setCyclic(false);
                }
                picker.setCurrentItem(column.value);
                picker.initialized = true;
                current = picker;
            } else {
                NumberPicker picker = new NumberPicker(getContext());
                picker.setFocusable(true);
                picker.setFocusableInTouchMode(true);
                picker.setLabel(column.label);
                // Range is set before the current value so that the value falls inside it.
                picker.setMaxValue(column.max);
                picker.setMinValue(column.min);
                picker.setCurValue(column.value);
                picker.setDividerColor(color);
                picker.setOnValueChangedListener(this);
                picker.setBackgroundID(0);
                current = picker;
            }
            // Zero width with weight 1 splits the row evenly among the columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            current.setLayoutParams(params);
            container.addView(current);
            pickers[i] = current;
        }
    }

    public void close() {
        dismiss();
    }

    /**
     * With items set, value is an item index; otherwise min, max, value and label describe a
     * number column.
     */
    protected static class PickerColumn {
        public PickerColumn() {
        }

        public PickerColumn(String[] items) {
            this.items = items;
        }

        public int max;
        public int min;
        public int value;
        String label = "";
        String[] items;
    }

    /**
     * build must produce a dialog configured from context and theme.
     */
    public abstract static class BaseBuilder<D extends BasePickerDialog> {
        protected Context context;
        protected int theme;

        public BaseBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public BaseBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public abstract D build();
    }
}
