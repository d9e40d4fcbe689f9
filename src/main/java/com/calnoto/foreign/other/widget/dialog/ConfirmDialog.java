package com.calnoto.foreign.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * A question with its buttons (cancel and sure unless told otherwise): the message in the middle,
 * the buttons side by side below it. The listener hears the index of the button tapped, 0 the
 * left one.
 */
public class ConfirmDialog extends ContentDialog {

    private TextView messageView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(FrameLayout frameLayout) {
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(16);
        int padding = DensityUtil.dpToPx(20f);
        messageView.setPadding(padding, padding, padding, padding);
        frameLayout.addView(messageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public static class Builder extends BaseDialogBuilder<ConfirmDialog> {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public ConfirmDialog build() {
            resolveDefaults();
            ConfirmDialog dialog = new ConfirmDialog(context);
            applyTo(dialog);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            return dialog;
        }
    }
}
