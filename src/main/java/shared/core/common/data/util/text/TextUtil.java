package shared.core.common.data.util.text;

/**
 * Text checks.
 */
public class TextUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
