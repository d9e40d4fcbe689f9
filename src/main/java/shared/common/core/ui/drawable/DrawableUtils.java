package shared.common.core.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import drawable.ShapeDrawableFactory;

/**
 * Drawable helpers under the name the storage dialog uses.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The drawable resId with its visible pixels painted in color. */
    public static Drawable getTintedDrawable(Context context, int color, int resId) {
        return ShapeDrawableFactory.createTintedDrawable(context, color, resId);
    }
}
