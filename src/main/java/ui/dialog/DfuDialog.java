package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ble3.Logger;

import com.dravanex.calnoto.R;

/**
 * Base dialog: the subclass supplies the layout and content, and buttons are built from labels
 * into dialog_btn_bar.
 */
public abstract class DfuDialog extends Dialog {


    protected DfuDialog.ButtonListener listener;
    /** Told of each button click after {@link #listener}; set by dialogs that react themselves. */
    protected DialogActionListener actionListener;
    protected Button[] buttons;


    protected Drawable[] backgrounds;
    protected int[] textColors;
    protected String[] labels;
    protected boolean dismissOnButtonClick = true;
    protected boolean canceledOnTouchOutside = true;
    protected LinearLayout buttonBar;
    /**
     * Dismisses first when enabled, then reports the index that createButtons stored as the tag.
     */
    protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dismissOnButtonClick) {
                dismiss();
            }
            Integer pos = (Integer) v.getTag();
            if (listener != null) {
                listener.onButtonClick(pos);
            }
            if (actionListener != null) {
                actionListener.onButtonClick(pos);
            }
        }
    };

    /** Takes on what a builder collected (its texts, colors, listener), filling its defaults first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyOptions(DialogBuilder options) {
        options.fillDefaults();
        options.apply(this);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }


    public DfuDialog setButtonBackgrounds(Drawable[] backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public DfuDialog setButtonTextColors(int[] colors) {
        this.textColors = colors;
        return this;
    }

    /**
     * Rebuilds all buttons at once, so colors and backgrounds must be set before this call.
     */
    public DfuDialog setButtonTexts(String[] labels) {
        this.labels = labels;
        createButtons();
        return this;
    }

    protected abstract int getLayoutResId();

    /**
     * Builds the content into contentLayout; by default through {@link #createContent}, the name
     * most of the dialogs build it under.
     */
    protected void initContent(FrameLayout contentLayout) {
        createContent(contentLayout);
    }

    /** Builds the content into contentLayout; nothing by default. */
    protected void createContent(FrameLayout contentLayout) {
    }

    private FrameLayout contentLayout;

    public DfuDialog(Context context) {
        this(context, R.style.myDialogTheme);
        initButtonBar();
    }

    /**
     * getLayoutResId and initContent run inside this constructor, before any subclass constructor
     * body or field initializer. Subclass fields are not yet set when they are called.
     */
    public DfuDialog(Context context, int themeId) {
        super(context, themeId);

        setContentView(getLayoutResId());
        // The back key does not cancel the dialog unless a caller changes this later.
        setCancelable(false);
        // The layout must contain a FrameLayout contentView and a LinearLayout dialog_btn_bar.
        contentLayout = (FrameLayout) findViewById(R.id.contentView);
        initContent(contentLayout);
        // Uses the field's default; a builder value copied in later needs another
        // setCanceledOnTouchOutside call.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initButtonBar();
    }

    public void initButtonBar(){
        buttonBar = (LinearLayout) findViewById(R.id.dialog_btn_bar);
    }

    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void showKeyboard(final EditText editText) {
        if(editText==null){
            return;
        }
        // Deferred with post, so it runs after the current UI work rather than immediately.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // Places the cursor after the existing text.
                editText.setSelection(editText.length());
            }
        });
    }


    /**
     * 创建按钮
     * <li>成功回调：buttonClickListener</li>
     * <li>按钮索引：与labels中标签索引对应</li>
     */
    public abstract Button createButton();

    /**
     * Clears the bar before rebuilding. Each button's array slot, tag and label share the same
     * index.
     */
    private void createButtons() {
        buttonBar.removeAllViews();
        int length = labels.length;
        buttons = new Button[length];
        for (int i = 0; i < length; i++) {
            Button button = createButton();
            button.setText(labels[i]);
            if (textColors != null && textColors.length > 0) {
                // A single color applies to every button. Otherwise colors are taken by index, so
                // the array must be at least as long as labels.
                if (textColors.length == 1) {
                    button.setTextColor(textColors[0]);
                } else if (i >= 0 && i < length) {
                    button.setTextColor(textColors[i]);
                }
            }
            if (backgrounds != null) {
                Logger.logDebug("BaseDialog","buttonBgs");
                // Needs one background per label.
                button.setBackground(backgrounds[i]);
            }
            button.setTag(i);
            button.setOnClickListener(buttonClickListener);
            buttonBar.addView(button);

            buttons[i] = button;
        }
    }



    public interface ButtonListener {
        /**
         * 按钮点击监听
         *
         * @param pos 按钮位置，1表示右侧按钮，0表示左侧按钮；多个按钮从左到右，从0计数
         */
        void onButtonClick(int pos);
    }

    /**
     * Index 0 (the left, cancelling button) calls onPositive, onCancel and onNegativeClick; any
     * other index (the confirming button) calls onNegative, onConfirm and onPositiveClick.
     */
    public static class DialogActionListener implements ButtonListener {

        @Override
        public final void onButtonClick(int pos) {
            if (pos == 0) {
                onPositive();
                onCancel();
                onNegativeClick();
            } else {
                onNegative();
                onConfirm();
                onPositiveClick();
            }
        }

        public void onPositive() {
        }

        public void onNegative() {
        }

        /** The cancelling (left, index 0) button. */
        public void onCancel() {
        }

        /** The confirming (right, index 1) button. */
        public void onConfirm() {
        }

        /** The confirming (right, index 1) button. */
        public void onPositiveClick() {
        }

        /** The cancelling (left, index 0) button. */
        public void onNegativeClick() {
        }
    }

    /**
     * 对话框构建者
     */
    public static abstract class DialogBuilder<D extends DfuDialog> {
        /** What this builder collected, as {@link DfuDialog#applyOptions} takes it. */
        protected final DialogBuilder<D> options = this;
        protected Context context;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected Drawable[] backgrounds;
        protected int[] textColors;

        protected ButtonListener listener;
        protected String[] texts;
        protected int[] textResIds;



        /**
         * Colors and backgrounds are set before texts because setButtonTexts builds the buttons.
         * Texts must be non-null, so fillDefaults has to run first.
         */
        protected void apply(D dialog) {
            if (backgrounds != null) {
                dialog.setButtonBackgrounds(backgrounds);
            }
            dialog.setButtonTextColors(textColors);
            dialog.setButtonTexts(texts);
            dialog.listener = listener;
            // Here cancelable controls dismissal on button click, not the back key.
            dialog.dismissOnButtonClick = cancelable;
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;

        }

        /**
         * With no listener and no texts, a single cancel button is used. With a listener but no
         * texts, cancel and sure are used. Explicit texts win over resource ids. Resolving ids
         * needs context to be set.
         */
        protected void fillDefaults() {
            if (listener == null) {
                listener = new DialogActionListener();
                if ( texts == null && textResIds == null) {
                    textResIds = new int[]{ R.string.cancel};
                }
            }
            if (texts == null && textResIds == null) {
                    textResIds = new int[]{R.string.cancel, R.string.sure};
            }
            if (texts == null) {
                this.texts = new String[textResIds.length];
                for (int i = 0; i < textResIds.length; i++) {
                    texts[i] = context.getResources().getString(textResIds[i]);
                }
            }

        }

        /** The same as {@link #fillDefaults}, under the name the dialogs' builders call. */
        protected void prepare() {
            fillDefaults();
        }

        /** Sets the context the dialog is built in; the same as {@link #setContext}. */
        public DialogBuilder<D> create(Context context) {
            this.context = context;
            return this;
        }

        /** Builds the dialog; the same as {@link #build}. */
        public D create() {
            return build();
        }

        /** Sets the activity the dialog is built in. */
        public DialogBuilder<D> setActivity(Activity activity) {
            this.context = activity;
            return this;
        }

        /** The button labels, left to right; the same as {@link #setButtonTexts}. */
        public DialogBuilder<D> setButtons(String... texts) {
            this.texts = texts;
            return this;
        }

        /** The button labels as string resources, left to right. */
        public DialogBuilder<D> setButtons(int... resIds) {
            this.textResIds = resIds;
            return this;
        }

        /** The same as {@link #setButtons(int...)}. */
        public DialogBuilder<D> setButtonResId(int... resIds) {
            this.textResIds = resIds;
            return this;
        }

        /** Gets the index of the button pressed; the same as {@link #setListener}. */
        public DialogBuilder<D> setButtonListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** The same as {@link #setButtonListener}. */
        public DialogBuilder<D> setOnButtonClick(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** The same as {@link #setButtonListener}. */
        public DialogBuilder<D> setOnButtonClickListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** Gets the buttons as confirm and cancel. */
        public DialogBuilder<D> setActionListener(DialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setButtonBackgrounds(Drawable... backgrounds) {
            this.backgrounds = backgrounds;
            return this;
        }

        public DialogBuilder setButtonTextColors(int... colors) {
            this.textColors = colors;
            return this;
        }

        public DialogBuilder setButtonTextResIds(int... resIds) {
            this.textResIds = resIds;
            return this;
        }

        public DialogBuilder setButtonTexts(String... texts) {
            this.texts = texts;
            return this;
        }

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** The same as {@link #setListener}. */
        public DialogBuilder setResultListener(ButtonListener listener) {
            return setListener(listener);
        }

        /** One button only, labelled text, that closes the dialog. */
        public DialogBuilder setPositiveText(String text) {
            return setButtonTexts(text);
        }

        /** The same as {@link #setPositiveText}. */
        public DialogBuilder setPositiveButton(String text) {
            return setButtonTexts(text);
        }

        /** The same as {@link #setPositiveText}: one confirming button labelled text. */
        public DialogBuilder setConfirmText(String text) {
            return setButtonTexts(text);
        }

        /** The color of the buttons' labels. */
        public DialogBuilder setPositiveColor(int color) {
            return setButtonTextColors(color);
        }

        /** The same as {@link #setContext}. */
        public DialogBuilder<D> context(Context context) {
            this.context = context;
            return this;
        }

        /** The same as {@link #setListener}. */
        public DialogBuilder<D> callback(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /** The same as {@link #setContext}. */
        public DialogBuilder attach(Context context) {
            return setContext(context);
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean toCancel) {
            this.canceledOnTouchOutside = toCancel;
            return this;
        }

        /**
         * Only the positive button reaches the listener: the last one (index 1 of two, 0 of one).
         */
        public DialogBuilder onPositive(final ButtonListener listener) {
            return setListener(new ButtonListener() {
                @Override
                public void onButtonClick(int pos) {
                    int count = texts != null ? texts.length : textResIds != null ? textResIds.length : 1;
                    if (pos == count - 1) {
                        listener.onButtonClick(pos);
                    }
                }
            });
        }

        public abstract D build();
    }
}
