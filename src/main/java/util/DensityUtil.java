package util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Unit conversions and screen size that need no Context: they read the system display metrics,
 * which carry the device density and screen size. dp, dpToPx, dp2px and toPx are the same
 * conversion, rounded to the nearest pixel.
 */
public final class DensityUtil {

    /** Screen width in pixels, read once when the class loads. */
    public static final int screenWidth = metrics().widthPixels;

    /** Screen height in pixels, read once when the class loads. */
    public static final int screenHeight = metrics().heightPixels;

    private DensityUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int toPixels(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return toPixels(dp);
    }

    public static int dpToPx(float dp) {
        return toPixels(dp);
    }

    public static int dp2px(float dp) {
        return toPixels(dp);
    }

    public static int toPx(float dp) {
        return toPixels(dp);
    }

    /** Scaled pixels to pixels, unrounded, for text sizes. */
    public static float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    /** Shows the value of a themed field in the theme colour. */
    public static void applyThemeColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Gives the edit text a 2dp cursor in the given colour. The cursor drawable can only be set
     * from API 29; older versions keep the default cursor.
     */
    public static void setCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize(toPixels(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }

    /**
     * Fills a regular hexagon with one vertex straight up, centred on (centerX, centerY) with the
     * given circumradius; cornerRadius rounds its corners. The paint's colour and path effect are
     * restored afterwards, its style is used as it is.
     */
    public static void drawHexagon(Canvas canvas, Paint paint, float centerX, float centerY,
                                   int color, float radius, int cornerRadius) {
        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(-90 + 60 * i);
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        int oldColor = paint.getColor();
        PathEffect oldEffect = paint.getPathEffect();
        paint.setColor(color);
        paint.setPathEffect(new CornerPathEffect(cornerRadius));
        canvas.drawPath(path, paint);
        paint.setPathEffect(oldEffect);
        paint.setColor(oldColor);
    }
}
