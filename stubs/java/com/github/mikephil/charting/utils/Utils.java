// Stands in for MPAndroidChart (com.github.mikephil.charting), which the Maven registry does not serve.
// Written from the app's calls, not from the library: the unit and text helpers this stand-in draws with.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

import java.text.DecimalFormat;

/** Unit conversion and text measuring shared by the chart views and their parts. */
public final class Utils {

    private Utils() {
    }

    /** Sizes in the chart settings are given in dp; drawing needs pixels. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Height of one line of text drawn with the paint. */
    public static float calcTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Distance from the top of a text line to its baseline. */
    public static float calcTextAscent(Paint paint) {
        return -paint.getFontMetrics().ascent;
    }

    /** Plain text for a number: whole numbers without decimals, others with up to two. */
    public static String formatNumber(float value) {
        return new DecimalFormat("#,##0.##").format(value);
    }
}
