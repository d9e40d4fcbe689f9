package com.calnoto.foreign.other.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * A {@link BaseDialog} with a content area above an even row of buttons. Subclasses fill the
 * content area, either by overriding {@link #initContent} or {@link #inflateLayout}.
 */
public class ContentDialog extends BaseDialog {

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_custom_dialog;
    }

    @Override
    protected void initContent(FrameLayout frameLayout) {
        inflateLayout(frameLayout);
    }

    /** Puts the dialog's own views into the content area; runs inside the constructor. */
    protected void inflateLayout(FrameLayout frameLayout) {
    }

    /** Buttons share the row evenly, with a thin line between two neighbours. */
    @Override
    public Button createButton() {
        if (dialogBtnBar.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0));
            dialogBtnBar.addView(divider, new LinearLayout.LayoutParams(DensityUtil.dpToPx(1f), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Button button = new Button(getContext());
        button.setBackground(null);
        button.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        button.setLayoutParams(params);
        return button;
    }
}
