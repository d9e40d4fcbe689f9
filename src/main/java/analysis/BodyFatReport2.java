/*
 * Builds the body-fat percentage indicator as type 4, with thresholds that depend on sex. A woman
 * under 10% gets an extra lowest threshold, and the isExtremelyLow field records that choice.
 * getBarRes and getLabels read that field to return the six-band bar and labels instead of five,
 * so both reflect the last buildReport call on the same instance. After applyValuesWithDirections
 * places the level, standard status and difference are set again from fixed sex-specific bounds.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

public class BodyFatReport2 extends BodyFatStrategy {
    /**
     * Written only on the female path of buildReport. getBarRes and getLabels read it, which keeps
     * the bar and the label count in step with the thresholds last used.
     */
    private boolean isExtremelyLow;

    public BodyFatReport2(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel model, DeviceInfoModel deviceModel) {
        IndicatorItem indicator = new IndicatorItem();
        indicator.setType(4);
        indicator.setUnit("%");
        indicator.setValue(model.getBodyfat());
        float[] thresholds = null;
        int[] directions = null;
        if (model.isMale()) {
            thresholds = new float[]{
                    6,
                    13,
                    17,
                    25
            };
            directions = new int[]{1,1,1,0};
        } else {
            // Below 10%, the extra threshold at 10 lets the level run from 0 to 5, matching the
            // six-entry bar and labels. For example, 8% reaches no threshold and gets level 0, the
            // extremely-low band.
            if (indicator.getValue() < 10) {
                isExtremelyLow = true;
                directions = new int[]{1,1,1,1,0};
                thresholds = new float[]{
                        10,
                        14,
                        21,
                        25,
                        32,
                };
            } else {
                isExtremelyLow = false;
                directions = new int[]{1,1,1,0};
                thresholds = new float[]{
                        14,
                        21,
                        25,
                        32,
                };
            }
        }
        // The standard level is 2 for four thresholds and 3 for five, so the standard band moves
        // up by one when the extra lowest band exists. Each direction array ends with 0, so a
        // value exactly at the top threshold stays in the band below it. For example, a man at 25%
        // passes 6, 13 and 17 but stops at 25, giving level 3.
        applyValuesWithDirections(indicator, thresholds, directions, model.getBodyfat(), thresholds.length == 4? 2: 3);
        indicator.setStandardText(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
        // Standard status is overwritten from fixed bounds rather than taken from the level. Men
        // count as standard from 6 to 25 inclusive, women strictly between 14 and 32.
        if (model.isMale()) {
            indicator.setStandard(indicator.getValue() >= 6 && indicator.getValue() <= 25);
            if (indicator.getValue() < 6) {
                indicator.setDifference(Math.abs(indicator.getMeasuredValue() - 6));
            } else if (indicator.getValue() > 25) {
                indicator.setDifference(Math.abs(indicator.getMeasuredValue() - 25));
            } else {
                indicator.setDifference(0);
            }
        } else {
            indicator.setStandard(indicator.getValue() > 14 && indicator.getValue() < 32);
            // For a woman the difference is measured to whichever bound she is past. For example,
            // 12% gives a difference of 2 from 14, and a value of exactly 14 or 32 falls to the
            // last branch with a difference of 0.
            if (indicator.getValue() < 14) {
                indicator.setDifference(Math.abs(indicator.getMeasuredValue() - 14));
            } else if (indicator.getValue() > 32) {
                indicator.setDifference(Math.abs(indicator.getMeasuredValue() - 32));
            } else {
                indicator.setDifference(0);
            }
        }
        return indicator;
    }

    @Override
    public int getBarRes() {
        // Returns the six-band drawable after an extremely-low build and the five-band drawable
        // otherwise. These counts match the label arrays below and the circle arrays in
        // setBarColors.
        if (isExtremelyLow)
            return R.drawable.bar_bodyfat;
        else
            return R.drawable.bar_bodyfat_lack;
    }

    @Override
    public String[] getLabels() {
        // Uses the same flag as getBarRes, so the labels stay aligned with the bar. There are six
        // labels with the extremely-low band first, or five otherwise.
        if (isExtremelyLow)
            return new String[] {
                    context.getResources().getString(R.string.scale_target_extremely_low),
                    context.getResources().getString(R.string.scale_target_thin),
                    context.getResources().getString(R.string.scale_target_robust),
                    context.getResources().getString(R.string.scale_target_fitness),
                    context.getResources().getString(R.string.scale_target_acceptable),
                    context.getResources().getString(R.string.scale_target_obesity)
            };
        else
            return new String[] {
                    context.getResources().getString(R.string.scale_target_thin),
                    context.getResources().getString(R.string.scale_target_robust),
                    context.getResources().getString(R.string.scale_target_fitness),
                    context.getResources().getString(R.string.scale_target_acceptable),
                    context.getResources().getString(R.string.scale_target_obesity)
            };
    }
}
