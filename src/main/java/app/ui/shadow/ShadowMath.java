/*
 * Wraps a drawable and provides static helpers for shadow padding. With compat padding, the offset
 * grows by (1 − cos 45°) times the maximum shadow size. The scaled helper first multiplies the
 * base value by 1.5.
 */
package app.ui.shadow;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

public class ShadowMath extends DrawableWrapperCompat {

    /**
     * Evaluated once at class load: about 0.7071, so 1 − cos45 is about 0.2929.
     */
    static final double cos45 = Math.cos(Math.toRadians(45.0d));

    public ShadowMath(Drawable drawable) {
        super(drawable);
    }

    public static float shadowOffset(float initData, float maxShadowSize, boolean isCompatPadding) {
        if (isCompatPadding) {
            // For example, initData 4 and maxShadowSize 10 give 4 + 0.2929 × 10 ≈ 6.93;
            // scaledShadowOffset gives 6 + 2.93 ≈ 8.93.
            return (float) (((1.0d - cos45) * ((double) maxShadowSize)) + ((double) initData));
        }
        return initData;
    }

    public static float scaledShadowOffset(float initData, float maxShadowSize, boolean isCompatPadding) {
        if (isCompatPadding) {
            return (float) (((double) (initData * 1.5f)) + ((1.0d - cos45) * ((double) maxShadowSize)));
        }
        return initData * 1.5f;
    }

}
