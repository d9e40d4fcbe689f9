/*
 * Shows text with a no-break space between each pair of characters, each space scaled horizontally
 * by (spacing + 1) / 10, while getText returns the caller's text unaltered. setText and setSpacing
 * both rebuild the displayed string.
 */
package com.calnoto.foreign.measure.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomWordSpaceTextView extends AppCompatTextView {
    private float spacing = 0;
    /**
     * It has no initializer, so text stored by a setText call from the superclass constructor is
     * not cleared afterwards.
     */
    private CharSequence text;

    public CustomWordSpaceTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private void applyLetterSpacing() {
        if (text == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                // 字符间插入空格
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());

        if (builder.toString().length() > 1) {
            // 在所有空格处应用横向缩放
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, 33);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public float getSpacing() {
        return spacing;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applyLetterSpacing();
    }
}
