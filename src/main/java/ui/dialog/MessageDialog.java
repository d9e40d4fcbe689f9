/*
 * Shows a message dialog with a title, a description, a tappable text that just closes it, and an
 * optional two-part measure row, above equal-width buttons. The Builder collects texts, colors and
 * sizes; build creates the dialog, lets the base builder add buttons and listener, then binds each
 * text, hiding those never set.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import util.DensityUtil;

public class MessageDialog extends BaseDialog {

    private TextView contentView, descView,ignoreView ;
    private LinearLayout lookMeasureLayout;
    private TextView lookView,rightMeasureView;//我来测一测文本和数字
    private int rightTextColor = -1;

    public MessageDialog(Context context) {
        super(context);
    }


    /**
     * Unlike BaseDialog, adds no dividers: each button is 45dp tall, shares the width by weight 1
     * and is set apart by 5dp margins.
     */
    @Override
    public Button createButton() {
        Button button = new Button(getContext());
        button.setTextSize(14);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx( 45f));
        param.setMargins( DensityUtil.dpToPx( 5f), DensityUtil.dpToPx( 5f),  DensityUtil.dpToPx( 5f),  DensityUtil.dpToPx( 5f));
        param.gravity = Gravity.CENTER_VERTICAL;
        param.weight = 1;
        button.setLayoutParams(param);
        return button;
    }

    /**
     * Runs from the base constructor, before this class's field initializers; fields assigned here
     * carry no initializer, which would overwrite them afterwards.
     */
    @Override
    protected void initContent(FrameLayout contentLayout) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_message_dialog_content, null);
        this.contentView = (TextView) contentView.findViewById(R.id.content);
        descView = (TextView) contentView.findViewById(R.id.desc);
        ignoreView = (TextView) contentView.findViewById(R.id.ignore);

        lookMeasureLayout = (LinearLayout) contentView.findViewById(R.id.lookMeasureLly);
        lookView = (TextView) contentView.findViewById(R.id.lookTv);
        rightMeasureView = (TextView) contentView.findViewById(R.id.rightMeasureTv);
        contentLayout.addView(contentView);
    }

    /**
     * A null text hides the view (GONE); color -1 and size 0 keep the layout's values. Example:
     * bindText(v, "Hi", -1, 0) shows Hi in the default color and size.
     */
    public void bindText(TextView textView, String text, int color, int size) {
        if (text != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (color != -1) {
                textView.setTextColor(color);
            }
            if (size != 0) {
                textView.setTextSize(size);
            }
        } else {// 不显示文本
            textView.setVisibility(View.GONE);
        }
    }
    public void setRightTextColor(int rightColor){
        rightTextColor = rightColor;
    }
    /**
     * 设置测量时文本的显示
     */
    public void setMeasureVisibility(int visibility){
        // Reads rightTextColor, so setRightTextColor has to come first, as build does.
        lookMeasureLayout.setVisibility(visibility);
        lookView.setVisibility(visibility);
        rightMeasureView.setVisibility(visibility);
        lookView.setTextColor(getContext().getResources().getColor(R.color.color_aec0cd));
        rightMeasureView.setTextColor(rightTextColor);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.custom_message_dialog;
    }


    /**
     * Color -1 and size 0 mean keep the layout's look; the measure row starts hidden.
     */
    public static class Builder extends DfuDialog.DialogBuilder<MessageDialog> {
        private String title;//内容
        private int titleSize = 0;
        private int descSize = 0;
        private int ignoreSize = 0;
        private int titleColor = -1;
        private int descColor = -1;
        private int ignoreColor = -1;
        private int gravity = Gravity.CENTER;
        private String desc,ignoreText;
        private int rightColor = -1;

        private int measureVisibility = View.GONE;


        @Override
        public MessageDialog build() {
            // Must precede apply: it turns textResIds into texts, defaulting to cancel and sure,
            // or cancel alone without a listener; needs context for the strings.
            fillDefaults();
            // context must be set on the builder beforehand; the constructor inflates the content.
            final MessageDialog dialog = new MessageDialog(context);
            super.apply(dialog);
            if(rightColor!=-1){
                dialog.setRightTextColor(rightColor);
            }
            dialog.bindText(dialog.contentView, title, titleColor, titleSize);
            dialog.bindText(dialog.descView, desc, descColor, descSize);
            dialog.setMeasureVisibility(measureVisibility);
            dialog.bindText(dialog.ignoreView,ignoreText,ignoreColor,ignoreSize);
            // Tapping this text only dismisses; neither button listener hears of it.
            dialog.ignoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // apply only stores the flag in a field after the constructor applied the default, so
            // this call makes the builder's value take effect.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * A null content hides the title; color -1 keeps the layout's color.
         */
        public Builder setTitle(String content, int color) {
            this.title = content;
            this.titleColor = color;
            return this;
        }

        public Builder setDesc(String tip, int color) {
            this.desc = tip;
            this.descColor = color;
            return this;
        }

        public Builder setIgnore(String tip, int color) {
            this.ignoreText = tip;
            this.ignoreColor = color;
            return this;
        }

        public Builder setRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        /**
         * Expects a View visibility constant, applied to the whole measure row.
         */
        public Builder setMeasureVisibility(int visibility) {
            measureVisibility = visibility;
            return this;
        }

    }
}
