/*
 * Text view styled as a centred button by swapping in a new GradientDrawable background.
 * applyFillStyle, or its alias setBgStyle, gives a solid fill, while applyStrokeStyle gives a 1dp
 * outline; each call also centres the text and sets its colour, replacing any background set
 * before.
 */
package com.calnoto.foreign.other.widget.custombtntextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import util.DensityUtil;

/**
 * 有背景色的button
 */

public class HasBgButton  extends AppCompatTextView {
    public HasBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFillStyle(int bgColor, int textColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        // radius is taken in pixels, and 0 selects a 5dp default corner instead of a square one.
        if (radius==0){
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(5.0F));
        }else{
            gradientDrawable.setCornerRadius(radius);
        }
        setBackground(gradientDrawable);
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
    }

    /** A filled background: the same as {@link #applyFillStyle}. */
    public void setBgStyle(int bgColor, int textColor, int radius) {
        applyFillStyle(bgColor, textColor, radius);
    }

    public void applyStrokeStyle(int strokeColor, int textColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtil.dpToPx(1.0F), strokeColor);
        // Here 0 falls back to a 10dp corner, twice the filled style's default; with no colour
        // set, the drawable has no fill inside the outline.
        if (radius==0){
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(10.0F));
        }else{
            gradientDrawable.setCornerRadius(radius);
        }
        setBackground(gradientDrawable);
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
    }
}
