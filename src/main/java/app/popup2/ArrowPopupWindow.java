/*
 * Shows the content view as a focusable popup anchored below or above a view, over an
 * ArrowDrawable background whose arrow points at the anchor's centre. showPopup pads the content
 * to leave room for the arrow and measures it. It then keeps the horizontal offset inside the
 * visible window frame with a 3 dp margin, and moves the popup to the other side of the anchor
 * when the first choice overflows vertically. A content view whose context is an Activity must be
 * set before showPopup.
 */
package app.popup2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ArrowPopupWindow extends PopupWindow {

    public ArrowPopupWindow() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public int dpToPx(float dp) {
        // Rounds dp to the nearest pixel using the content view's display density, so a content
        // view must already be set.
        return (int) (dp * getContentView().getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    //如果箭头顶上的话，popupWindow就要改变上padding
    public void showPopup(View bt, int backgroundColor, boolean arrowUp) {
        View contentView = getContentView();

        int padding = dpToPx(5);
        int arrowWidth = dpToPx(8);
        // The arrow side gets arrowWidth extra padding so the content is not drawn under the
        // arrow.
        contentView.setPadding(padding, padding + (arrowUp ? arrowWidth : 0), padding, padding + (arrowUp ? 0 : arrowWidth));

        // Both specs are 0, which is UNSPECIFIED, so the content reports its natural size.
        contentView.measure(0, 0);

        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int buttonWidth = bt.getWidth();
        int buttonHeight = bt.getHeight();

        int[] buttonLocations = new int[2];
        bt.getLocationOnScreen(buttonLocations);

        View viewhost = ((Activity) contentView.getContext()).getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        viewhost.getWindowVisibleDisplayFrame(visibleFrame);

        int minX = visibleFrame.left + dpToPx(3);
        int minY = visibleFrame.top + dpToPx(3);
        int maxX = visibleFrame.right - dpToPx(3);
        int maxY = visibleFrame.bottom - dpToPx(3);

        Rect bounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(bounds);

        // The popup is centred on the anchor, then shifted right if it would cross minX or left if
        // it would pass maxX. Example: anchor x 10, width 40, popup 200, minX 8 gives xOffset -80;
        // 10-80 < 8, so xOffset becomes -2 and arrowPosX is 20+2 = 22.
        int xOffset = (buttonWidth - popupWidth) / 2;
        if (buttonLocations[0] + xOffset < minX) {
            xOffset = minX - buttonLocations[0];
        } else if (buttonLocations[0] + popupWidth + xOffset > maxX) {
            xOffset = xOffset - (buttonLocations[0] + popupWidth + xOffset - maxX);
        }
        int arrowPosX = buttonWidth / 2 - xOffset;

        // A negative offset lifts the popup from below the anchor to above it, by the popup height
        // plus the anchor height.
        int yOffset = (arrowUp ? 0 : -(popupHeight + buttonHeight));
        int yOffsetArrowUp = yOffset + buttonLocations[1] + buttonHeight;
        int yOffsetArrowUpEnd = yOffsetArrowUp + popupHeight;

        // Top and bottom padding are swapped when the popup does not fit
        if (yOffsetArrowUp < minY) {
            contentView.setPadding(padding, padding + (arrowUp ? 0 : arrowWidth), padding, padding + (arrowUp ? arrowWidth : 0));
            yOffset = 0;
        } else if (yOffsetArrowUpEnd > maxY) {
            yOffset = -(popupHeight + buttonHeight);
            contentView.setPadding(padding, padding + (arrowUp ? 0 : arrowWidth), padding, padding + (arrowUp ? arrowWidth : 0));
        }

        // The arrow direction follows the final yOffset rather than the arrowUp argument: a
        // non-negative offset means the popup is below the anchor, so the arrow points up.
        ArrowDrawable drawable = new ArrowDrawable()
                .setCornerRadius(padding)
                .setArrowWidth(arrowWidth)
                .setColor(backgroundColor)
                .setArrowUp(!(yOffset < 0))
                .setArrowPosition(arrowPosX);

        setBackgroundDrawable(drawable);

        showAsDropDown(bt, xOffset, yOffset);
    }

}
