/*
 * Shows a message with confirm and cancel buttons and reports the choice to a Listener. The
 * Builder creates the dialog, copies its listener into it and registers the dialog's
 * actionListener with the base builder. It then applies colour and text to the hint view and keeps
 * the dialog so its own dismiss can close it later.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import ui.dialog.BaseDialog;
import ui.dialog.DfuDialog;

/**
 * 显示提示文字的确认对话框
 */
public class TextDialog extends BaseDialog {

    private Context context;

    TextView hintView;

    Listener listener;

    /** Turns the buttons into the listener's confirm and cancel. */
    DfuDialog.DialogActionListener actionListener;

    public TextDialog(Context context) {
        super(context);
        this.context = context;
        // findViewById finds the hint only if the layout holding text_hint is already in the
        // dialog when the base constructor returns.
        hintView = (TextView) findViewById(R.id.text_hint);
    }

    @Override
    protected void createContent(FrameLayout container) {
        LayoutInflater.from(container.getContext())
                .inflate(R.layout.custom_text_dialog, container, true);
        actionListener = new DfuDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // With no listener set, only the base handler runs and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }
            }
        };
    }

    public static class Builder extends DfuDialog.DialogBuilder<TextDialog> {
        private Listener listener;

        /** Dark grey on the dialog's light background unless setTextColor is called. */
        int textColor = 0xFF333333;
        String text = "";

        @Override
        public  TextDialog build() {
            TextDialog dialog =  new TextDialog(context);
            dialog.listener = listener;
            setListener(dialog.actionListener);
            prepare();
            apply(dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.hintView.setTextColor(textColor);
            dialog.hintView.setText(text);
            built = dialog;
            return dialog;
        }

        /** The dialog this builder built last, or null. */
        private TextDialog built;

        /**
         * Closes the dialog this builder built, if it is showing; with release true the builder
         * also lets go of it.
         */
        public void dismiss(boolean release) {
            // Checking isShowing lets this be called after the dialog has already closed; without
            // release the builder keeps the reference for a later call.
            if (built != null && built.isShowing()) {
                built.dismiss();
            }
            if (release) {
                built = null;
            }
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setText(String text){
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color){
            this.textColor = color;
            return this;
        }
    }

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

}
