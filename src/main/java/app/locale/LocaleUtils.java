package app.locale;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout facts of the app's current (default) locale.
 */
public class LocaleUtils {

    /**
     * True for right-to-left languages such as Arabic.
     */
    public static boolean isRightToLeft() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
