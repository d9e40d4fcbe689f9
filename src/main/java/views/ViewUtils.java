package views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain view setters the screens call by name. The theme and title-bar setters paint the view's
 * background in the given colour; the bar's own applyThemeColor styles its children.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /** Takes a colour value, as its callers pass one (Color.WHITE), not a colour resource. */
    public static void setTextColorRes(TextView view, int color) {
        view.setTextColor(color);
    }

    /** Text colour of a text view or button. */
    public static void applyColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setTextRes(TextView view, int stringRes) {
        view.setText(stringRes);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void applyThemeColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void applyStatusBar(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void tintTitleBar(View titleBar, int color) {
        titleBar.setBackgroundColor(color);
    }

    public static void setImageResource(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public static void setImageRes(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public static void setDrawable(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public static void applyDrawable(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public static void setBitmapIcon(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
