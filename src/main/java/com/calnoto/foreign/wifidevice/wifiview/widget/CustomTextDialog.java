/*
 * Builds a modal, text-only dialog on top of ContentDialog. inflateLayout inflates
 * custom_text_dialog into the content frame and installs a button listener that forwards clicks to
 * a caller-supplied ButtonListener. Builder collects the text, colour and listener, then applies
 * them to a new instance. Builder.build touches mTextView right after construction, so the view
 * must already be bound when the constructor returns.
 */
package com.calnoto.foreign.wifidevice.wifiview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calnoto.foreign.other.widget.dialog.BaseDialog;
import com.calnoto.foreign.other.widget.dialog.ContentDialog;
import com.dravanex.calnoto.R;

public class CustomTextDialog extends ContentDialog {
    private Context context;

    public CustomTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    @BindView(R.id.text_hint)
    TextView mTextView;

    @Override
    protected void inflateLayout(FrameLayout frameLayout) {
        LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.custom_text_dialog, frameLayout, true);
        // Replaces the base dialog's listener. Each button handler first runs the default
        // behaviour through super, then forwards the click to buttonListener.
        super.listener = new BaseDialog.DefaultButtonClickListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                ButtonListener current = CustomTextDialog.this.buttonListener;
                // The dialog is dismissed here only when a ButtonListener is set; with null, only
                // the default handler runs.
                if (current != null) {
                    current.onNegative();
                    CustomTextDialog.this.dismiss();
                }
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                ButtonListener current = CustomTextDialog.this.buttonListener;
                if (current != null) {
                    current.onPositive();
                    CustomTextDialog.this.dismiss();
                }
            }
        };
    }

    public static class Builder extends BaseDialog.BaseDialogBuilder<CustomTextDialog> {
        int textColor = 0;
        String text = "";


        @Override
        public CustomTextDialog build() {
            CustomTextDialog dialog = new CustomTextDialog(context);
            dialog.buttonListener = listener2;
            dialog.setButtonTexts(texts);
            dialog.setCanceledOnTouchOutside(false);
            // textColor defaults to 0, which Android reads as a fully transparent ARGB colour, so
            // callers that skip setTextColor get invisible text.
            dialog.mTextView.setTextColor(textColor);
            dialog.mTextView.setText(text);
            return dialog;
        }

        private ButtonListener listener2;

        public Builder setListener(ButtonListener listener) {
            listener2 = listener;
            return this;
        }

        public Builder setText(String t) {
            text = t;
            return this;
        }

        public Builder setTextColor(int d) {
            textColor = d;
            return this;
        }
    }

    /**
     * Both click handlers read this at click time, so a listener assigned after build still takes
     * effect.
     */
    ButtonListener buttonListener;

    public interface ButtonListener {
        void onPositive();

        void onNegative();
    }
}
