package dimension;

import android.content.Context;

/**
 * dp to pixels with a given context's density (the two names are the same conversion), rounded to
 * the nearest pixel.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
