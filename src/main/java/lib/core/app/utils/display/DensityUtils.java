package lib.core.app.utils.display;

import util.DensityUtil;

/**
 * Dialog helpers' name for the dp conversion; it is util.DensityUtil's.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
