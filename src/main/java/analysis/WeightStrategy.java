/*
 * Builds the weight report item by turning the BMI boundaries 18.5, 25 and 30 into kilogram
 * thresholds for the user's height. The weight is graded against these thresholds. When the item
 * is not qualified, it records the distance to the nearer edge of the normal range.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import util.MathUtil;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

import app.units.IndicatorValueFormatter;

/**
 * 体重报告
 *
 */
public class WeightStrategy extends WeightReport {

    public WeightStrategy(Context context) {
        super(context);
    }

    private float[] computeWeightThresholds(int height) {
        float[] thresholds = new float[]{18.5f, 25.0f, 30.0f};
        for (int i = 0; i < thresholds.length; i++) {
            float bmi = thresholds[i];
            // This converts BMI to kilograms with height in centimetres. For 170 cm, 18.5 × 170 ×
            // 170 / 10000 = 53.465, which is then rounded to two places; the other thresholds
            // become 72.25 and 86.7.
            thresholds[i] = (float) MathUtil.roundString("" + (bmi * height * height / 10000), 2);
        }
        return thresholds;
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setBarType(2);
        item.setUnit(IndicatorValueFormatter.getWeightUnit(context));
        item.setValue(dataModel.getWeight());
        float[] thresholds = computeWeightThresholds(dataModel.getHeight());
        for (int j = 0; j < thresholds.length; j++) {
            thresholds[j] = (float) MathUtil.roundString(thresholds[j] + "", 2);
        }
        applyValuesWithDirections(item, thresholds, new int[]{1, 0, 1}, dataModel.getWeight(), 1);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_weight));
        if (!item.isQualified()) {
            // For 170 cm and 80 kg, the weight is above the normal range, so the difference is 80
            // − 72.25 = 7.75. A low weight is measured from the first threshold instead.
            if (item.isHigher()) {
                item.setDifference(Math.abs(thresholds[1] - dataModel.getWeight()));
            } else {
                item.setDifference(Math.abs(thresholds[0] - dataModel.getWeight()));
            }
        }
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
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
