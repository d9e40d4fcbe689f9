/*
 * Base for metric reports. A subclass builds an IndicatorItem from a measurement and calls
 * applyValues or applyValuesWithDirections, which store the threshold array on the item and set
 * its level to the number of thresholds the value reaches. Subclasses also supply the title and
 * subtitle resources, the bar drawable and the labels. The static setBarColors later reads the
 * item's bar drawable and level and picks that band's circle drawable and colour, plus the full
 * colour list. The bar2 to bar5 drawables switch to a second palette for region type 1, and the
 * level must be a valid index into the chosen arrays.
 */
package analysis;

import android.content.Context;
import android.graphics.Color;

import app.measure.IndicatorItem;
import app.report.ReportItemProvider;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

public abstract class MetricReport {

    /**
     * Pairs a bound with a direction. Direction 0 means a value equal to the bound does not reach
     * it, and any other direction means it does. The one-argument constructor uses direction 1.
     */
    public static class Threshold {
        float value;
        public Threshold(float value) {
            this.value = value;
            direction = 1;
        }
        public Threshold(float value, int direction) {
            this.value = value;
            this.direction = direction;
        }
        int direction;
    }

    /**
     * Purple, cyan and lime, together with the yellow, red and dark green below, make up the
     * palette setBarColors uses for the bar2 to bar5 drawables when the region type is 1.
     */
    public static final int colorPurple = Color.parseColor("#A98CE9");
    public static final int colorCyan = Color.parseColor("#39BEE7");
    public static final int colorLime = Color.parseColor("#AACC1D");

    public static final int colorYellow = Color.parseColor("#F1C40F");
    public static final int colorRed = Color.parseColor("#E74C3C");
    public static final int colorDarkGreen = Color.parseColor("#53A505");


    /**
     * Blue, green, mint, spring green, gold, magenta and pure red form the default palette for the
     * bar2 to bar5 drawables. They also colour the body-fat, bone, water, BMI and visceral-fat
     * bars whatever the region type.
     */
    public static final int colorBlue = Color.parseColor("#4472c4");
    public static final int colorGreen = Color.parseColor("#29AF1D");
    public static final int colorMint = Color.parseColor("#66db62");
    public static final int colorSpringGreen = Color.parseColor("#65D643");

    public static final int colorGold = Color.parseColor("#F7B92B");

    public static final int colorMagenta = Color.parseColor("#cc00ff");
    public static final int colorPureRed = Color.parseColor("#ff0000");



    /**
     * Used by getTitle and by subclasses to resolve string resources.
     */
    protected Context context;

    public MetricReport(Context context) {
        this.context = context;
    }

    /**
     * setBarColors indexes its arrays by the level set here. The level must therefore stay below
     * the band count of the drawable this report's getBarRes returns, or colouring fails with an
     * index error.
     */
    public abstract IndicatorItem buildReport(MeasuredDataModel model, DeviceInfoModel deviceModel);

    public abstract int getTitleRes();

    public abstract int getSubtitleRes();

    /**
     * Resolves getTitleRes through the context, so the subclass must return a valid string
     * resource id.
     */
    public final String getTitle() {
        return context.getResources().getString(getTitleRes());
    }

    /**
     * Default bar position for reports that do not override it.
     */
    public int getBarPosition() {
        return 10;
    }

    public abstract int getBarRes();

    public abstract String[] getLabels();

    public boolean isReversed() {
        return false;
    }

    /**
     * Copied into the item by DeviceMeasureBatch; 0 for a report that does not give one.
     */
    public int getLevelCount() {
        return 0;
    }

    /**
     * Every threshold gets direction 1, so a value equal to a bound counts as reaching it. For
     * example, thresholds {10,20} with a value of 20 give level 2. The raw float array is stored
     * on the item before conversion.
     */
    protected void applyValues(IndicatorItem indicator, float[] thresholdValues, float measuredValue, int rowSpan) {
        indicator.setThresholds(thresholdValues);
        Threshold[] thresholds = toThresholds(thresholdValues);
        locateLevel(indicator, thresholds, measuredValue, rowSpan);
    }

    /**
     * Works like applyValues but with one direction per threshold. If the two arrays differ in
     * length, an IllegalArgumentException is thrown before any level is set, though the thresholds
     * are already stored on the item.
     */
    protected void applyValuesWithDirections(IndicatorItem indicator, float[] thresholdValues, int[] directions, float measuredValue, int rowSpan) {
        indicator.setThresholds(thresholdValues);
        Threshold[] thresholds = toThresholdsWithDirections(thresholdValues, directions);
        locateLevel(indicator, thresholds, measuredValue, rowSpan);
    }

    // The level is the number of thresholds reached; a value equal to a threshold
    // with direction 0 stays below it.
    private void locateLevel(IndicatorItem indicator, Threshold[] thresholds, float measuredValue, int rowSpan){
        int level = 0;
        // rowSpan becomes the item's standard level, replacing any value the caller set earlier.
        indicator.setStandardLevel(rowSpan);
        // The loop stops at the first bound not reached, so it assumes ascending bounds, and an
        // empty array gives level 0. For example, bounds {6,11,15} with directions {0,0,1} and a
        // value of 11 pass 6, then stop at 11, giving level 1.
        for (int i = 0; i < thresholds.length; i++) {
            if(measuredValue < thresholds[i].value)
                break;
            else if(measuredValue == thresholds[i].value && thresholds[i].direction == 0)
                break;
            ++level;
        }
        indicator.setLevel(level);
    }

    /**
     * Wraps each value with the default direction 1, keeping the order of the input array.
     */
    protected Threshold[] toThresholds(float[] thresholdValues){
        Threshold[] thresholds = new Threshold[thresholdValues.length];
        for (int i = 0; i < thresholdValues.length; i++) {
            thresholds[i] = new Threshold(thresholdValues[i]);
        }
        return thresholds;
    }

    /**
     * Throws when the lengths differ. Otherwise it pairs each value with the direction at the same
     * index.
     */
    protected Threshold[] toThresholdsWithDirections(float[] thresholdValues, int[] directions){
        if(thresholdValues.length != directions.length)
            throw new IllegalArgumentException("values 和 directions 的长度必须相等");
        Threshold[] thresholds = new Threshold[thresholdValues.length];
        for (int i = 0; i < thresholdValues.length; i++) {
            thresholds[i] = new Threshold(thresholdValues[i], directions[i]);
        }
        return thresholds;
    }

    /**
     * Picks the item's circle drawable and colour for its current band, based on its bar drawable,
     * and stores the whole colour list for drawing the bar. An unlisted drawable throws
     * RuntimeException. A level at or beyond the number of bands throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setBarColors(IndicatorItem indicatorItem, Context context) {

        // The bar drawable must already be set on the item. An unset or unlisted id falls through
        // to the default branch and throws.
        int indicatorBar=indicatorItem.getBarRes();
        // Region type 1 uses the alternate colour palette for the bar charts.
        boolean reverse = ReportItemProvider.INSTANCE.currentRegionType() == 1;
        int[] circles = null;
        int[] colors = null;
        // Each case builds circles and colors of equal length, one entry per band, where index 0
        // is the band for level 0.
        switch (indicatorBar) {
            case R.drawable.bar2: {
                circles = new int[]{
                        R.drawable.bar_purple_1,
                        R.drawable.bar_cyan_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorCyan,
                            colorLime
                    };
                } else {
                    colors = new int[]{
                            colorBlue,
                            colorSpringGreen
                    };
                }
            }
            break;
            case R.drawable.bar2_1:
                circles = new int[]{
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_yellow_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorLime,
                            colorYellow
                    };
                } else {
                    colors = new int[]{
                            colorSpringGreen,
                            colorGold
                    };
                }
                break;
            case R.drawable.bar2_2:
                circles = new int[]{
                        R.drawable.bar_yellow_1,
                        R.drawable.bar_cyan_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorYellow,
                            colorLime
                    };
                } else {
                    colors = new int[]{
                            colorGold,
                            colorSpringGreen
                    };
                }
                break;
            case R.drawable.bar3_1:
                circles = new int[]{
                        R.drawable.bar_purple_1,
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_yellow_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorCyan,
                            colorLime,
                            colorYellow
                    };
                } else {
                    colors = new int[]{
                            colorBlue,
                            colorSpringGreen,
                            colorGold
                    };
                }
                break;
            case R.drawable.bar3_2:
                circles = new int[]{
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_yellow_1,
                        R.drawable.bar_red_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorLime,
                            colorYellow,
                            colorRed
                    };
                } else {
                    colors = new int[]{
                            colorSpringGreen,
                            colorGold,
                            colorPureRed
                    };
                }
                break;
            case R.drawable.bar3_3:
                circles = new int[]{
                        R.drawable.bar_purple_1,
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_dark_green_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorCyan,
                            colorLime,
                            colorDarkGreen
                    };
                } else {
                    colors = new int[]{
                            colorBlue,
                            colorSpringGreen,
                            colorGreen
                    };
                }
                break;
            case R.drawable.bar4:
                circles = new int[]{
                        R.drawable.bar_purple_1,
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_yellow_1,
                        R.drawable.bar_red_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorCyan,
                            colorLime,
                            colorYellow,
                            colorRed
                    };
                } else {
                    colors = new int[]{
                            colorBlue,
                            colorSpringGreen,
                            colorGold,
                            colorPureRed
                    };
                }
                break;
            case R.drawable.bar5:
                circles = new int[]{
                        R.drawable.bar_blackish_1,
                        R.drawable.bar_purple_1,
                        R.drawable.bar_cyan_1,
                        R.drawable.bar_yellow_1,
                        R.drawable.bar_red_1
                };
                if (reverse) {
                    colors = new int[]{
                            colorPurple,
                            colorCyan,
                            colorLime,
                            colorYellow,
                            colorRed
                    };
                } else {
                    colors = new int[]{
                            colorMagenta,
                            colorBlue,
                            colorSpringGreen,
                            colorGold,
                            colorPureRed
                    };
                }
                break;

            // Six bands for the extremely-low body-fat bar. For example, level 0 gets
            // circle_purple and colorMagenta.
            case R.drawable.bar_bodyfat: {
                circles = new int[]{
                        R.drawable.circle_purple,
                        R.drawable.circle_blue,
                        R.drawable.circle_dark_green,
                        R.drawable.circle_green,
                        R.drawable.circle_light_green,
                        R.drawable.circle_red
                };
                colors = new int[]{
                        colorMagenta,
                        colorBlue,
                        colorGreen,
                        colorMint,
                        colorSpringGreen,
                        colorPureRed
                };
            }
            break;
            // Five bands for the usual body-fat bar, the same as the six-band set without its
            // first entry.
            case R.drawable.bar_bodyfat_lack: {
                circles = new int[]{
                        R.drawable.circle_blue,
                        R.drawable.circle_dark_green,
                        R.drawable.circle_green,
                        R.drawable.circle_light_green,
                        R.drawable.circle_red
                };
                colors = new int[]{
                        colorBlue,
                        colorGreen,
                        colorMint,
                        colorSpringGreen,
                        colorPureRed
                };
            }
            break;
            case R.drawable.bar_bone:
                circles = new int[]{
                        R.drawable.circle_yellow,
                        R.drawable.circle_green,
                        R.drawable.circle_dark_green
                };
                colors = new int[]{
                        colorGold,
                        colorMint,
                        colorGreen
                };
                break;
            case R.drawable.bar_water:
                circles = new int[]{
                        R.drawable.circle_blue,
                        R.drawable.circle_green,
                        R.drawable.circle_yellow
                };
                colors = new int[]{
                        colorBlue,
                        colorMint,
                        colorGold
                };
                break;
            case R.drawable.bar_bmi_weight:
                circles = new int[]{
                        R.drawable.circle_blue,
                        R.drawable.circle_green,
                        R.drawable.circle_yellow,
                        R.drawable.circle_red
                };
                colors = new int[]{
                        colorBlue,
                        colorMint,
                        colorGold,
                        colorPureRed
                };
                break;
            case R.drawable.bar_visfat:
                circles = new int[]{
                        R.drawable.circle_green,
                        R.drawable.circle_light_green,
                        R.drawable.circle_yellow,
                        R.drawable.circle_red
                };
                colors = new int[]{
                        colorMint,
                        colorSpringGreen,
                        colorGold,
                        colorPureRed
                };
                break;
            // Any drawable not listed above ends here.
            default:
                throw new RuntimeException();
        }
        // The level indexes both arrays. For example, a BMI item at level 2 on bar_bmi_weight gets
        // circle_yellow and colorGold.
        indicatorItem.setCircleRes(circles[indicatorItem.getLevel()]);
        indicatorItem.setColors(colors);
        indicatorItem.setColor(colors[indicatorItem.getLevel()]);
    }
}
