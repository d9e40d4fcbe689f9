/*
 * Builds the whole view tree once in the constructor: a vertical card holding the title, the
 * message, a 1dp divider and a 48dp button row, shown in a window 80% of the screen wide. The
 * setters then fill that tree in place. Each addButton call appends a weighted button, so buttons
 * share the row equally in call order. Builder records the choices and applies them only in
 * build(), adding the negative button before the positive one. A built dialog therefore has at
 * least one button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

/**
 * A plain alert: a white rounded card with an optional title, a message, and a row of buttons
 * (the negative one on the left). A tap on a button closes the dialog and then runs the button's
 * click listener. Colours of -1 mean the default colour.
 */
public class CommonDialog extends Dialog {

    /**
     * Opaque ARGB colours; the title and message colours here are the defaults that a colour of -1
     * leaves in place.
     */
    private static final int TITLE_COLOR = 0xFF26333B;
    private static final int MESSAGE_COLOR = 0xFF666666;
    private static final int DIVIDER_COLOR = 0xFFE3E8EC;

    /**
     * These are kept as fields so that the setters can change them after the constructor has added
     * them to the card.
     */
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonBar;

    public CommonDialog(Context context) {
        super(context);
        // This must run before setContentView below, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The 20dp padding is shared by title and message. The title gets no bottom padding, so
        // the message's top padding alone separates the two.
        int padding = DensityUtil.dp(20);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dp(10));
        card.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        // The title starts hidden, so a dialog whose title is never set shows only the message.
        titleView.setVisibility(View.GONE);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(MESSAGE_COLOR);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        card.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        // A 1dp horizontal line separating the message from the button row.
        card.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(1)));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed 48dp height, and each button fills it through MATCH_PARENT.
        card.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(48)));

        setContentView(card);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the window's own background would show
            // around the card's rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is in pixels. For example, a 1080px-wide screen gives a 864px dialog, and
            // the height follows the card's content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows title above the message; -1 keeps the default colour. An empty title hides it. */
    public void setTitleText(CharSequence title, int color) {
        titleView.setText(title);
        // TextUtils.isEmpty is true for null and "", so both hide the title. A title of spaces
        // only stays visible.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // -1 is also the int value of opaque white, so passing white here keeps the default
        // colour.
        if (color != -1) {
            titleView.setTextColor(color);
        }
    }

    /** The message; -1 keeps the default colour. */
    public void setMessageText(CharSequence message, int color) {
        messageView.setText(message);
        if (color != -1) {
            messageView.setTextColor(color);
        }
    }

    /** Adds a button at the right end of the row. */
    public void addButton(CharSequence text, int color, final View.OnClickListener listener) {
        // Dividers go only between buttons. The first button gets none, and two buttons give three
        // children: button, divider, button.
        if (buttonBar.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(DIVIDER_COLOR);
            buttonBar.addView(divider, new LinearLayout.LayoutParams(DensityUtil.dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        // Unlike the text setters, the colour here is applied as given, with no -1 check.
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or screen does so after this one has closed. A null listener
                // makes the button only close the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // A width of 0 with weight 1 splits the row evenly among the buttons. The dividers keep
        // their fixed 1dp and take no weight.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** Collects the texts and buttons; a button without text reads OK or Cancel. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int titleColor = -1;
        private CharSequence message;
        private int messageColor = -1;
        private CharSequence negativeText;
        private int negativeColor = 0xFF909090;
        private View.OnClickListener negativeListener;
        /**
         * These flags record whether a button was asked for at all, apart from its text, because
         * null text still produces a button with a default label.
         */
        private boolean hasNegative;
        private CharSequence positiveText;
        private int positiveColor = 0xFF2DC6FA;
        private View.OnClickListener positiveListener;
        private boolean hasPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title, int color) {
            this.title = title;
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(CharSequence message, int color) {
            this.message = message;
            this.messageColor = color;
            return this;
        }

        /** color is a colour string such as "#909090"; one that does not parse keeps the default. */
        public Builder setNegativeButton(CharSequence text, String color, View.OnClickListener listener) {
            this.hasNegative = true;
            this.negativeText = text;
            // The current colour is passed as the fallback, so a string that does not parse keeps
            // whatever colour was set before.
            this.negativeColor = parseColor(color, negativeColor);
            this.negativeListener = listener;
            return this;
        }

        /** color is a colour string such as "#2dc6fa"; one that does not parse keeps the default. */
        public Builder setPositiveButton(CharSequence text, String color, View.OnClickListener listener) {
            this.hasPositive = true;
            this.positiveText = text;
            this.positiveColor = parseColor(color, positiveColor);
            this.positiveListener = listener;
            return this;
        }

        private static int parseColor(String color, int fallback) {
            // Null or empty strings return before Color.parseColor, which throws
            // IllegalArgumentException for text it cannot read.
            if (TextUtils.isEmpty(color)) {
                return fallback;
            }
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitleText(title, titleColor);
            dialog.setMessageText(message, messageColor);
            if (hasNegative) {
                // The label falls back to the platform's own localized Cancel string.
                dialog.addButton(TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText,
                        negativeColor, negativeListener);
            }
            // A positive button is added when one was requested, or when no negative one was. A
            // builder given neither button still yields a single OK button that only closes the
            // dialog.
            if (hasPositive || !hasNegative) {
                dialog.addButton(TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText,
                        positiveColor, positiveListener);
            }
            // The dialog is returned without being shown; the caller still calls show().
            return dialog;
        }
    }
}
