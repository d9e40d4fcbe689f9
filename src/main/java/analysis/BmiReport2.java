/*
 * Builds the BMI indicator as type 3. It places the measured BMI among three fixed thresholds,
 * giving four bands with four labels and the BMI bar drawable. For a value outside the standard
 * band it records how far the value lies from the nearest normal bound.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

public class BmiReport2 extends BmiStrategy {

    public BmiReport2(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel model, DeviceInfoModel deviceModel) {
        IndicatorItem indicator = new IndicatorItem();
        indicator.setType(3);
        indicator.setValue(model.getBmi());
        indicator.setStandardLevel(1);
        float[] thresholds = new float[]{
                18.5f,
                25,
                30
        };
        // Directions {1,0,1} keep a BMI of exactly 25 at level 1, while exactly 18.5 or 30 moves
        // up a level. For example, 27 passes 18.5 and 25 but not 30, so it lands at level 2, the
        // third of the four labels. A rowSpan of 1 repeats the standard level set just above.
        applyValuesWithDirections(indicator, thresholds, new int[]{1,0,1}, model.getBmi(), 1);
        indicator.setStandardText(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmi));
        // When the item reports above standard, the gap is measured to 25, so a BMI of 27 gives 2.
        // Otherwise the gap is measured to 18.5.
        if (!indicator.isStandard()) {
            if (indicator.isAboveStandard()) {
                indicator.setDifference(Math.abs(thresholds[1] - model.getBmi()));
            } else {
                indicator.setDifference(Math.abs(thresholds[0] - model.getBmi()));
            }
        }
        return indicator;
    }

    @Override
    public String[] getLabels() {
        return new String[] {
                context.getResources().getString(R.string.scale_target_underweight),
                context.getResources().getString(R.string.normality),
                context.getResources().getString(R.string.scale_target_overweight),
                context.getResources().getString(R.string.scale_target_obesity),
        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar_bmi_weight;
    }
}
