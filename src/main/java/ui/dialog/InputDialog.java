/*
 * A dialog with one centered text field of at most 15 characters and two buttons, cancel and then
 * confirm. The button listener set in the constructor passes each press to an InputCallback. The
 * callback's return value decides whether the dialog closes. dismiss hides the soft keyboard
 * before closing. The builder sets the button texts, initial text, title, text gravity and size,
 * turns off closing by outside touch and attaches the callback.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dravanex.calnoto.R;

import util.DensityUtil;

public class InputDialog extends BaseDialog {

    private EditText editText;
    /**
     * Set by the builder. Every button press calls it, so it has to be set before the dialog is
     * shown.
     */
    InputCallback callback;

    public InputDialog(Context context) {
        super(context);
        listener = new DfuDialog.ButtonListener() {
            @Override
            public void onButtonClick(int which) {
                // The builder puts R.string.sure at index 1, so which == 1 is the confirm path;
                // any other index counts as cancel.
                if (which == 1) {
                    // A false return keeps the dialog open, for example so the user can correct
                    // the text.
                    if (callback.onConfirmClick(editText.getText().toString())) {
                        dismiss();
                    }
                } else if (callback.onCancelClick()) {
                    dismiss();
                }
            }
        };
        showKeyboard(this.editText);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the dialog is still showing.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected void createContent(FrameLayout layout) {
        this.editText = new EditText(getContext());
        int padding = DensityUtil.dp(15);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        // Margins are 15 dp on the left, right and top, and twice that (30 dp) below the field.
        params.bottomMargin = padding * 2;
        this.editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        InputFilter[] filterArray = new InputFilter[1];
        // Limits the content to 15 characters, including text passed in through setText.
        filterArray[0] = new InputFilter.LengthFilter(15);
        editText.setFilters(filterArray);
        editText.setMinimumWidth(layout.getMinimumWidth());
        layout.addView(this.editText);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(DensityUtil.dp(5));
        backgroundDrawable.setStroke(DensityUtil.dp(1), Color.GRAY);
        this.editText.setBackground(backgroundDrawable);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public static class InputDialogBuilder extends DfuDialog.DialogBuilder<InputDialog> {
        private String title;
        private String text;
        InputCallback callback;
        private int textSize = 13;
        private int gravity = Gravity.START;

        @Override
        public InputDialog build() {
            InputDialog dialog = new InputDialog(this.context);
            // Index 0 is cancel and index 1 is confirm, which matches the which == 1 check in the
            // button listener.
            String[] btns = new String[]{this.context.getResources().getString(R.string.cancel), this.context.getResources().getString(R.string.sure)};
            dialog.setButtonTexts(btns);
            dialog.setText(this.text);
            dialog.setTitle(this.title);
            // Replaces the CENTER gravity set in createContent; the builder's default is START.
            dialog.editText.setGravity(gravity);
            dialog.editText.setTextSize(textSize);
            dialog.canceledOnTouchOutside = false;
            dialog.callback = this.callback;
            return dialog;
        }

        public InputDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public InputDialogBuilder setCallback(InputCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface InputCallback {
        boolean onCancelClick();

        boolean onConfirmClick(String str);
    }
}
