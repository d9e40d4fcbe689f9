package util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.dravanex.calnoto.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks for form and server values, and strings read from resources through the caller's
 * context.
 */
public final class ResourceUtils {

    /**
     * A password is 6 to 16 printable ASCII characters (letters, digits and symbols) with no
     * spaces.
     */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]{6,16}");

    /** Dates from the server, such as weight_goal_date, come as yyyy-MM-dd. */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private ResourceUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(CharSequence text) {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public static boolean isAvailable(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean isValid(CharSequence text) {
        return isNotEmpty(text);
    }

    /** True for a whole yyyy-MM-dd date that exists on the calendar. */
    public static boolean isValidDate(String text) {
        if (isEmpty(text)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }

    public static boolean isEmail(CharSequence text) {
        return isNotEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidEmail(CharSequence text) {
        return isEmail(text);
    }

    public static boolean isValidPassword(CharSequence password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isPasswordValid(CharSequence password) {
        return isValidPassword(password);
    }

    /** The string, with args put into its format placeholders when there are any. */
    public static String getString(Context context, int resId, Object... args) {
        if (args == null || args.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, args);
    }

    /** The string with args put into its placeholders; given none, the app's name fills its placeholder. */
    public static String getFormattedString(Context context, int resId, Object... args) {
        if (args == null || args.length == 0) {
            return context.getString(resId, context.getString(R.string.app_name));
        }
        return getString(context, resId, args);
    }

    /** The string with its HTML markup and entities turned into plain text. */
    public static String getStringHtml(Context context, int resId) {
        return Html.fromHtml(context.getString(resId)).toString();
    }

    /** The string with its styling spans kept. */
    public static CharSequence getStyledString(Context context, int resId) {
        return context.getText(resId);
    }

    /** The format string resId with the string argResId put into its placeholder. */
    public static String formatTitle(Context context, int resId, int argResId) {
        return context.getString(resId, context.getString(argResId));
    }

    public static String formatString(Context context, int resId, int argResId) {
        return formatTitle(context, resId, argResId);
    }

    public static String formatContent(Context context, int resId, Object... args) {
        return getString(context, resId, args);
    }

    public static String formatStringWithArgs(Context context, int resId, Object... args) {
        return getString(context, resId, args);
    }
}
