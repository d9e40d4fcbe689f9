/*
 * Lays out a dialog's buttons side by side in the base_custom_dialog layout, sharing the bar's
 * width equally with thin grey dividers between them. Content comes from createContent, reached
 * through initContent.
 */
package ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravanex.calnoto.R;

import util.DensityUtil;

public abstract class BaseDialog extends DfuDialog {

	public BaseDialog(Context context) {
		super(context);
	}


	/**
	 * A 1dp-wide, full-height grey line; dpToPx turns the width into pixels.
	 */
	public View createDivider(Context context){
		View v = new View(context);
		int whit= DensityUtil.dpToPx( 1f);//间隙
		v.setBackgroundColor(context.getResources().getColor(R.color.color_gray_e0e0e0));
		v.setLayoutParams(new ViewGroup.LayoutParams(whit, ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public Button createButton() {
		// Adds a divider only when the bar already holds a view, before the caller adds this
		// button: three buttons give button, divider, button, divider, button.
		if (buttonBar.getChildCount() > 0) {
			buttonBar.addView(createDivider(getContext()));
		}
		Button button = new Button(getContext());
		button.setBackground(null);
		button.setTextSize(14);

		// Zero width with weight 1 splits the bar evenly, e.g. two buttons take half each.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		button.setLayoutParams(layoutParams);
		return button;
	}

    /** Hands the content area to {@link #createContent}, where the dialogs built on this one fill it. */
    @Override
    protected void initContent(FrameLayout contentLayout) {
        createContent(contentLayout);
    }

    /** Fills the content area; runs inside the base constructor. */
    protected void createContent(FrameLayout layout) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_custom_dialog;
    }
}
