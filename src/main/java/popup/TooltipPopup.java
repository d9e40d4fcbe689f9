package popup;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import util.DensityUtil;

/**
 * A small floating card for short menus and hints: it wraps its content, sits on a white rounded
 * background with a shadow, takes focus, and closes when the user touches outside it or presses
 * back. Subclasses set the content with setContentView and show it next to its anchor
 * (showAsDropDown).
 */
public class TooltipPopup extends PopupWindow {

    public TooltipPopup() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dp(8));
        setBackgroundDrawable(background);
        setElevation(DensityUtil.dp(6));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
