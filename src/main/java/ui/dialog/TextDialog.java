/*
 * Shows a message in a padded, centered text view inside a dialog. initContent builds the text
 * view inside the dialog's frame. TextDialogBuilder collects the message, text size and gravity
 * along with the shared builder options. Its build() fills in defaults, creates the dialog,
 * applies the shared options, then sets the message and the text styling.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.DensityUtil;

public class TextDialog extends BaseDialog {
    /**
     * Created in initContent. setMessage and the builder's styling both write to it, so it has to
     * exist before either is used.
     */
    private TextView textView;

    public TextDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent(FrameLayout layout) {
        textView = new TextView(getContext());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setMinimumWidth(layout.getMinimumWidth());
        // Matches the frame's minimum size, so a short message still takes up the whole dialog
        // body.
        textView.setMinHeight(layout.getMinimumHeight());
        // Adds 3 dp between lines and keeps the normal line height (multiplier 1).
        textView.setLineSpacing(DensityUtil.dp(3), 1f);
        final int padding = DensityUtil.dp(10);
        // Adds 10 dp of padding on every side of the message.
        textView.setPadding(padding, padding, padding, padding);
        layout.addView(textView);
    }

    public void setMessage(String message) {
        textView.setText(message);
    }

    public static class TextDialogBuilder extends DfuDialog.DialogBuilder<TextDialog> {
        private String message;
        /**
         * 0 means no resource id was given.
         */
        private int messageResId;
        /**
         * In scaled pixels, the unit TextView.setTextSize uses by default.
         */
        private int textSize = 16;
        private int gravity = Gravity.CENTER;

        @Override
        public TextDialog build() {
            fillDefaults();
            final TextDialog dialog = new TextDialog(context);
            super.apply(dialog);
            // A string message takes priority over a resource id. If both setMessage("Hi") and a
            // resource id are set, "Hi" is shown. The id is looked up only when no string was set
            // and the id is not 0.
            if (message == null && messageResId != 0) {
                message = context.getResources().getString(messageResId);
            }
            // Uses the canceledOnTouchOutside value the builder inherits from DialogBuilder.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The message, gravity and size are set after apply, so these builder values are the
            // ones the dialog ends up with.
            dialog.setMessage(message);
            dialog.textView.setGravity(gravity);
            dialog.textView.setTextSize(textSize);
            return dialog;
        }

        public TextDialogBuilder setMessageResId(int messageResId) {
            // A later setMessage(String) still takes priority over this id in build().
            this.messageResId = messageResId;
            return this;
        }

        /** The message from a string resource, as {@link #setMessageResId}. */
        public TextDialogBuilder setMessage(int messageResId) {
            return setMessageResId(messageResId);
        }

        public TextDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The buttons' text colors, in button order (one color colors all). */
        public TextDialogBuilder setButtonColor(int... colors) {
            super.setButtonTextColors(colors);
            return this;
        }

        // The chain keeps its type, so build() at its end gives a TextDialog.

        @Override
        public TextDialogBuilder setCancelable(boolean cancelable) {
            // Each override below calls the base method, then returns this as a TextDialogBuilder.
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public TextDialogBuilder setButtonTextResIds(int... resIds) {
            super.setButtonTextResIds(resIds);
            return this;
        }

        @Override
        public TextDialogBuilder setButtonTexts(String... texts) {
            super.setButtonTexts(texts);
            return this;
        }

        @Override
        public TextDialogBuilder setContext(Context context) {
            super.setContext(context);
            return this;
        }

        @Override
        public TextDialogBuilder setListener(DfuDialog.ButtonListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public TextDialogBuilder setCanceledOnTouchOutside(boolean toCancel) {
            super.setCanceledOnTouchOutside(toCancel);
            return this;
        }

        @Override
        public TextDialogBuilder setButtons(String... texts) {
            super.setButtons(texts);
            return this;
        }

        @Override
        public TextDialogBuilder setButtons(int... resIds) {
            super.setButtons(resIds);
            return this;
        }

        @Override
        public TextDialogBuilder setButtonResId(int... resIds) {
            super.setButtonResId(resIds);
            return this;
        }

        @Override
        public TextDialogBuilder setPositiveText(String text) {
            super.setPositiveText(text);
            return this;
        }

        @Override
        public TextDialogBuilder setButtonListener(DfuDialog.ButtonListener listener) {
            super.setButtonListener(listener);
            return this;
        }

        @Override
        public TextDialogBuilder setOnButtonClickListener(DfuDialog.ButtonListener listener) {
            super.setOnButtonClickListener(listener);
            return this;
        }

        @Override
        public TextDialogBuilder onPositive(DfuDialog.ButtonListener listener) {
            super.onPositive(listener);
            return this;
        }

        /** What the positive (last) button does; the others only close the dialog. */
        public TextDialogBuilder setOnConfirm(DfuDialog.ButtonListener listener) {
            // Delegates to the base onPositive under a second name.
            super.onPositive(listener);
            return this;
        }

        @Override
        public TextDialogBuilder create(Context context) {
            super.create(context);
            return this;
        }
    }

    /** The builder under the name the screens use: the same as {@link TextDialogBuilder}. */
    public static class Builder extends TextDialogBuilder {
    }
}
