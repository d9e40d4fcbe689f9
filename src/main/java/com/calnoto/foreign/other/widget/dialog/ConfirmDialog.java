package com.calnoto.foreign.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.DensityUtil;

/**
 * Asks the user to confirm: a message above the buttons (cancel and sure unless others are set).
 */
public class ConfirmDialog extends ContentDialog {

    TextView messageView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(FrameLayout frameLayout) {
        messageView = new TextView(frameLayout.getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(16);
        int padding = DensityUtil.dpToPx(16f);
        messageView.setPadding(padding, padding, padding, padding);
        frameLayout.addView(messageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public static class Builder extends BaseDialog.BaseDialogBuilder<ConfirmDialog> {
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
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setMessage(message);
            return dialog;
        }
    }
}
