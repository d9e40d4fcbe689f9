package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * Backgrounds drawn in code, mostly in the screen's theme colour.
 * <ul>
 * <li>Button, theme, filled, selected and plain colour backgrounds are round-ended rectangles
 * filled with the colour; the corner radius is {@link #BUTTON_RADIUS_DP} dp, which makes a
 * normal-height button a pill.</li>
 * <li>Stroke backgrounds draw only the outline.</li>
 * <li>The create(color, radius) and round-rect forms take their radii in pixels.</li>
 * <li>The tint forms load a drawable resource and paint every visible pixel of it in the colour,
 * keeping its alpha, so a white or grey shape or icon comes out in the theme colour.</li>
 * </ul>
 */
public final class ShapeDrawableFactory {

    public static final float BUTTON_RADIUS_DP = 27f;

    private ShapeDrawableFactory() {
    }

    private static float buttonRadius(Resources resources) {
        return BUTTON_RADIUS_DP * resources.getDisplayMetrics().density;
    }

    private static GradientDrawable filled(int color, float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    private static GradientDrawable button(Resources resources, int color) {
        return filled(color, buttonRadius(resources));
    }

    private static GradientDrawable button(int color) {
        return button(Resources.getSystem(), color);
    }

    // ---- filled, with the button radius ----

    public static GradientDrawable create(int color) {
        return button(color);
    }

    public static GradientDrawable createBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createBackground(Context context, int color) {
        return button(context.getResources(), color);
    }

    public static GradientDrawable createButtonBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createButtonBackground(Context context, int color) {
        return button(context.getResources(), color);
    }

    public static GradientDrawable createFilledBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createFilled(int color) {
        return button(color);
    }

    public static GradientDrawable createThemeBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createSelectedBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createColorBackground(int color) {
        return button(color);
    }

    public static GradientDrawable createSolidDrawable(int color) {
        return button(color);
    }

    public static GradientDrawable createShape(Context context, int color) {
        return button(context.getResources(), color);
    }

    public static GradientDrawable createDrawable(Context context, int color) {
        return button(context.getResources(), color);
    }

    public static GradientDrawable getRoundedBackground(Context context, int color) {
        return button(context.getResources(), color);
    }

    public static GradientDrawable createGradientBackground(Context context, int color) {
        return button(context.getResources(), color);
    }

    // ---- filled, with radii in pixels ----

    public static GradientDrawable create(int color, float radiusPx) {
        return filled(color, radiusPx);
    }

    public static GradientDrawable createShape(int color, float radiusPx) {
        return filled(color, radiusPx);
    }

    public static GradientDrawable createRoundRect(int color, float radiusPx) {
        return filled(color, radiusPx);
    }

    /** Each corner with its own radius, clockwise from the top left. */
    public static GradientDrawable createRoundRect(int color, float topLeft, float topRight,
                                                   float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{
                topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int color, float topLeft, float topRight,
                                                         float bottomRight, float bottomLeft) {
        return createRoundRect(color, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createRoundRectDrawable(int color, float topLeft, float topRight,
                                                           float bottomRight, float bottomLeft) {
        return createRoundRect(color, topLeft, topRight, bottomRight, bottomLeft);
    }

    // ---- outlines ----

    /** An outline strokeWidthPx wide in the colour, radius in pixels, with no fill. */
    public static GradientDrawable createStroke(float radiusPx, int color, int strokeWidthPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0);
        drawable.setCornerRadius(radiusPx);
        drawable.setStroke(strokeWidthPx, color);
        return drawable;
    }

    public static GradientDrawable createStrokeRoundRect(float radiusPx, int color, int strokeWidthPx) {
        return createStroke(radiusPx, color, strokeWidthPx);
    }

    public static GradientDrawable createShape(float radiusPx, int color, int strokeWidthPx) {
        return createStroke(radiusPx, color, strokeWidthPx);
    }

    /** A 1dp outline in the colour with the button radius. */
    public static GradientDrawable createStrokeBackground(int color) {
        Resources resources = Resources.getSystem();
        return createStroke(buttonRadius(resources), color,
                Math.max(1, Math.round(resources.getDisplayMetrics().density)));
    }

    // ---- tinted drawable resources ----

    /**
     * The drawable resId painted in color: its visible pixels take the colour and keep their
     * alpha. The drawable is mutated first, so other users of the resource keep its own colours.
     */
    public static Drawable createTintedDrawable(Context context, int color, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static Drawable create(Context context, int color, int resId) {
        return createTintedDrawable(context, color, resId);
    }

    public static Drawable createTinted(Context context, int color, int resId) {
        return createTintedDrawable(context, color, resId);
    }

    public static Drawable tintedBackground(Context context, int color, int resId) {
        return createTintedDrawable(context, color, resId);
    }

    public static Drawable tintDrawable(Context context, int color, int resId) {
        return createTintedDrawable(context, color, resId);
    }

    /** Same as the tint forms, with the resource before the colour. */
    public static Drawable createReplacedColor(Context context, int resId, int color) {
        return createTintedDrawable(context, color, resId);
    }
}
