/*
 * Theme colour view contract: the constants are opaque ARGB ints, some built with Color.rgb and
 * others parsed from hex strings, and showThemeColors receives the models to display.
 */
package app.model;

import com.calnoto.foreign.system.model.ThemeColorModel;

import app.view.contract.BaseView;

import java.util.ArrayList;

public interface ThemeColorView extends BaseView {
    /**
     * Color.rgb(15, 191, 239) equals "#0FBFEF", so COLOR_SKY and COLOR_CYAN are the same int. NAVY
     * and DEEP_BLUE, PINK and RASPBERRY, and CORAL and TOMATO also match, while PURPLE and ORCHID
     * differ in green (85 vs 0x53 = 83).
     */
    int COLOR_SKY=android.graphics.Color.rgb(15, 191, 239);
    int COLOR_NAVY=  android.graphics.Color.rgb(0, 107, 175);
    int COLOR_PINK= android.graphics.Color.rgb(209, 70, 131);
    int COLOR_CORAL=android.graphics.Color.rgb(238, 91, 69);
    int COLOR_GREEN= android.graphics.Color.rgb(136, 204, 90);
    int COLOR_PURPLE= android.graphics.Color.rgb(155, 85, 156);

    int COLOR_OCEAN= android.graphics.Color.parseColor("#0092D2");
    int COLOR_LEAF=android.graphics.Color.parseColor("#89ce5c");

    int COLOR_CYAN=android.graphics.Color.parseColor("#0FBFEF");
    int COLOR_DEEP_BLUE=android.graphics.Color.parseColor("#006BAF");
    int COLOR_RASPBERRY=android.graphics.Color.parseColor("#D14683");
    int COLOR_TOMATO=android.graphics.Color.parseColor("#EE5B45");
    int COLOR_ORCHID=android.graphics.Color.parseColor("#9B539C");

    int COLOR_MINT=android.graphics.Color.parseColor("#00C99D");
    int COLOR_AMBER=android.graphics.Color.parseColor("#FFA827");
    int COLOR_SLATE=android.graphics.Color.parseColor("#8582A4");
    int COLOR_ROSE=android.graphics.Color.parseColor("#F64B73");
    int COLOR_BLUSH=android.graphics.Color.parseColor("#F093BC");
    int COLOR_INDIGO =android.graphics.Color.parseColor("#2F2F89");

   void showThemeColors(ArrayList<ThemeColorModel> models);
}
