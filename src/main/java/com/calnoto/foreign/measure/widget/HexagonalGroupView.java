/*
 * Inflates hexagonal_group_layout into a RelativeLayout and reads value, name and unit styling
 * from XML attributes in the constructor. In onFinishInflate it looks up the value and name text
 * views and the hexagon background, then applies the stored colors and sizes. Public setters
 * change text, color and size afterwards, and clicks on the group are routed to the hexagon
 * background.
 */
package com.calnoto.foreign.measure.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import app.ui.click.StyleableIds;

public class HexagonalGroupView extends RelativeLayout {

    private HexagonView bottomBackground;
    private TextView valueTextView;
    private TextView nameTextView;

    private String valueLabel;
    private int valueTextColor;
    private float valueTextSize;
    private String nameLabel;
    private int nameTextColor;
    private float nameTextSize;
    private String unitText;
    private int unitTextColor;
    private float unitTextSize;

    public HexagonalGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout's children are attached to this view itself (attachToRoot true), so
        // findViewById in onFinishInflate finds them directly.
        LayoutInflater.from(context)
            .inflate(R.layout.hexagonal_group_layout, this, true);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.hexagonalGroupAttrs);
        // The indices are positions in StyleableIds.hexagonalGroupAttrs and must follow its order:
        // 0 to 2 are the unit text, color and size, 3 to 5 the name, and 6 to 8 the value. Missing
        // colors fall back to black, and a missing string gives null.
        this.valueLabel = ta.getString(6);
        this.valueTextColor = ta.getColor(7, Color.BLACK);
        // getDimension returns pixels, so the default of 18sp is converted to pixels here and the
        // size is later applied in pixels.
        this.valueTextSize = ta.getDimension(8, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        this.nameLabel = ta.getString(3);
        this.nameTextColor = ta.getColor(4, Color.BLACK);
        this.nameTextSize = ta.getDimension(5, 18);
        this.unitText = ta.getString(0);
        this.unitTextColor = ta.getColor(1, Color.BLACK);
        this.unitTextSize = ta.getDimension(2, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));

        // recycle hands the TypedArray back to the framework, so every read has to come before it.
        ta.recycle();
    }

    private void setNameTextColor(int textColor) {
        nameTextView.setTextColor(textColor);
    }

    private void setValueTextColor(int textColor) {
        valueTextView.setTextColor(textColor);
    }

    public void setTexts(String valueString, int valueColor, String nameString,
        int nameColor) {
        valueTextView.setText(valueString);
        valueTextView.setTextColor(valueColor);
        nameTextView.setText(nameString);
        nameTextView.setTextColor(nameColor);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are assigned only here, so any setter that touches them throws
        // NullPointerException if it is called before inflation finishes.
        valueTextView = (TextView) findViewById(R.id.hexagonal_value_text);
        nameTextView = (TextView) findViewById(R.id.hexagonal_name_text);
        bottomBackground = (HexagonView) findViewById(R.id.hexagonal_bottom_bg);

        setValueTextColor(valueTextColor);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        setNameTextColor(unitTextColor);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
    }

    public void setNameText(String text) {
        nameTextView.setText(text);
    }

    /**
     * The one-argument setTextSize takes scaled-pixel units, unlike the pixel sizes applied during
     * inflation, so passing 18 here gives 18sp.
     */
    public void setNameTextSize(float size) {
        nameTextView.setTextSize(size);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener goes to the hexagon background instead of this layout, so the group itself
        // never dispatches clicks to it.
        bottomBackground.setOnClickListener(listener);
    }

    public void setValueText(String text) {
        valueTextView.setText(text);
    }

    public void setValueTextSize(float size) {
        valueTextView.setTextSize(size);
    }
}
