/*
 * Provides an abstract dialog that hosts subclass content in a FrameLayout above a row of buttons,
 * each tagged with its index. The constructor inflates the subclass layout, hands the contentView
 * frame to initContent and binds dialogBtnBar. setButtonTexts rebuilds the row at once from the
 * stored texts, colors and backgrounds, so colors and backgrounds must be set before it. Each
 * click can dismiss the dialog and then reports the button's index. BaseDialogBuilder gathers the
 * same settings, fills in defaults in resolveDefaults and copies them onto a dialog in applyTo.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravanex.calnoto.R;

import app.ble3.Logger;

public abstract class BaseDialog extends Dialog {

    /**
     * The frame with id contentView must exist in the subclass layout, because the constructor
     * casts it and passes it to initContent.
     */
    private FrameLayout contentView;
    @BindView(R.id.dialog_btn_bar) protected LinearLayout dialogBtnBar;
    protected Button[] buttons;

    protected abstract int getLayoutResId();

    protected abstract void initContent(FrameLayout frameLayout);

    public abstract Button createButton();

    protected boolean dismissOnClick = true;
    protected boolean cancelableOnTouchOutside = true;
    protected String[] buttonTexts;
    protected int[] buttonTextColors;
    protected Drawable[] buttonBackgrounds;
    protected OnButtonClickListener listener;

    public BaseDialog(Context context) {
        this(context, R.style.myDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getLayoutResId and initContent run inside this constructor, before any subclass field
        // initializers, so they must not rely on subclass fields.
        setContentView(getLayoutResId());
        setCancelable(false);
        contentView = (FrameLayout) findViewById(R.id.contentView);
        initContent(contentView);
        // This reads the field's initial value, true. A builder changes the field after
        // construction and applies it again in applyTo.
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Binding comes after initContent, so dialogBtnBar is still null while initContent runs.
        ButterKnife.bind(this);
    }

    /**
     * Every button shares this listener: it dismisses first when dismissOnClick is set, then
     * passes on the index stored as the button's tag, so tapping the second of two buttons reports
     * 1.
     */
    protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                int w = (Integer) v.getTag();
                listener.onClick(w);
            }
        }
    };

    private void createButtons() {
        // Clearing first lets a later setButtonTexts replace the row instead of appending to it.
        dialogBtnBar.removeAllViews();
        int count = buttonTexts.length;
        buttons = new Button[count];
        for (int i = 0; i < count; i++) {
            Button button = createButton();
            button.setText(buttonTexts[i]);
            // A single color is used for every button. With more than one, each button takes the
            // color at its index, and any button past the end keeps createButton's color; colors
            // {a, b} with three texts leave the third button unchanged.
            if (null != buttonTextColors && buttonTextColors.length > 0) {
                if (buttonTextColors.length == 1) {
                    button.setTextColor(buttonTextColors[0]);
                } else if (i >= 0 && i < buttonTextColors.length) {
                    button.setTextColor(buttonTextColors[i]);
                }
            }
            if (null != buttonBackgrounds) {
                Logger.log("BaseDialog", "buttonBgs");
                // Indexed by button, so a non-null backgrounds array needs at least as many
                // entries as there are texts.
                button.setBackground(buttonBackgrounds[i]);
            }
            // buttonClickListener reads the tag back as an Integer, so it must stay a boxed index.
            button.setTag(i);
            button.setOnClickListener(buttonClickListener);
            dialogBtnBar.addView(button);
            buttons[i] = button;
        }
    }

    /**
     * Like the text colors, this is read only when setButtonTexts rebuilds the row, so it must be
     * set first.
     */
    public BaseDialog setButtonBackgrounds(Drawable[] buttonBackgrounds) {
        this.buttonBackgrounds = buttonBackgrounds;
        return this;
    }

    public BaseDialog setButtonTextColors(int[] buttonTextColors) {
        this.buttonTextColors = buttonTextColors;
        return this;
    }

    public BaseDialog setButtonTexts(String[] buttonTexts) {
        this.buttonTexts = buttonTexts;
        createButtons();
        return this;
    }

    public interface OnButtonClickListener {
        void onClick(int which);
    }

    public static class DefaultButtonClickListener implements OnButtonClickListener {

        public void onPositiveClick() {
        }

        public void onNegativeClick() {
        }

        /**
         * Index 0 goes to onPositiveClick and every other index, such as 1 or a third button's 2,
         * goes to onNegativeClick; the method is final, so subclasses override the two hooks
         * instead.
         */
        @Override
        public final void onClick(int which) {
            if (which == 0) {
                onPositiveClick();
            } else {
                onNegativeClick();
            }
        }
    }

    public static abstract class BaseDialogBuilder<D extends BaseDialog> {
        protected Context context;
        protected int[] textResIds;
        protected boolean dismissOnClick = true;
        protected boolean cancelableOnTouchOutside = true;
        protected String[] texts;
        protected int[] textColors;
        protected Drawable[] backgrounds;
        protected OnButtonClickListener listener;

        public abstract D build();

        public BaseDialogBuilder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The same as {@link #setListener}: told the index of the button clicked. */
        public BaseDialogBuilder setButtonClickListener(OnButtonClickListener listener) {
            return setListener(listener);
        }

        /** Whether a touch outside the dialog closes it. */
        public BaseDialogBuilder setCancelable(boolean cancelable) {
            return setCancelableOnTouchOutside(cancelable);
        }

        public BaseDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public BaseDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public BaseDialogBuilder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public BaseDialogBuilder setButtonBackgrounds(Drawable... bs) {
            this.backgrounds = bs;
            return this;
        }

        public BaseDialogBuilder setButtonTextColors(int... colors) {
            this.textColors = colors;
            return this;
        }

        public BaseDialogBuilder setButtonTextResIds(int... stringResIds) {
            textResIds = stringResIds;
            return this;
        }

        public BaseDialogBuilder setButtonTexts(String... texts) {
            this.texts = texts;
            return this;
        }

        /**
         * Backgrounds and colors are stored before setButtonTexts builds the buttons that read
         * them, and a null backgrounds leaves the dialog's own value in place. texts must already
         * be resolved, since createButtons reads its length.
         */
        protected void applyTo(D dialog) {
            if (backgrounds != null) {
                dialog.setButtonBackgrounds(backgrounds);
            }
            dialog.setButtonTextColors(textColors);
            dialog.setButtonTexts(texts);
            dialog.listener = listener;
            dialog.dismissOnClick = dismissOnClick;
            dialog.cancelableOnTouchOutside = cancelableOnTouchOutside;
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        }

        /**
         * Without a listener it installs DefaultButtonClickListener and, if no texts were given, a
         * single cancel button. With a listener and no texts it uses cancel and sure. Explicit
         * texts take precedence over textResIds; otherwise the ids are resolved through context,
         * which must therefore be set.
         */
        protected void resolveDefaults() {
            if (listener == null) {
                listener = new DefaultButtonClickListener();
                if (texts == null && textResIds == null) {
                    textResIds = new int[]{R.string.cancel};
                }
            }
            // Both are still null here only when a listener was supplied.
            if (texts == null && textResIds == null) {
                textResIds = new int[]{R.string.cancel, R.string.sure};
            }
            if (texts == null) {
                texts = new String[textResIds.length];
                for (int i = 0; i < textResIds.length; i++) {
                    texts[i] = context.getResources().getString(textResIds[i]);
                }
            }
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager manager;
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(final EditText editText) {
        if (editText == null) return;
        // Posted, so the keyboard request runs later on the UI thread through editText's queue,
        // and the cursor then moves to the end of the text.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                editText.setSelection(editText.length());
            }
        });
    }
}
