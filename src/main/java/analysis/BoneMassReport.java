/*
 * Builds the bone-mass indicator as type 10, with bounds scaled to body weight: 3% to 5% of weight
 * for men and 2.5% to 4% for women. Two bounds give three bands: below, within and above average.
 * Only a reading below the lower bound gets a nonzero difference, measured from that bound.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class BoneMassReport extends BoneReport {

    public BoneMassReport(Context context) {
        super(context);
    }


    @Override
    public IndicatorItem buildReport(MeasuredDataModel model, DeviceInfoModel deviceModel) {
        IndicatorItem indicator = new IndicatorItem();
        float v = model.getBone();
        indicator.setType(10);
        indicator.setUnit(IndicatorValueFormatter.getUnit(context));
        // The stored value comes from MathUtil.round applied to the string form of v. The
        // unrounded v is what applyValuesWithDirections compares below.
        indicator.setValue((float) MathUtil.round(String.valueOf(v), 2));
        float[] thresholds = null;
        if (model.isMale()) {
            // The lower bound passes through parseRangeValue while the upper bound is a plain
            // cast. For example, a 60 kg man gives bounds of about 1.8 and 3.0.
            thresholds = new float[]{
                    parseRangeValue(String.valueOf(model.getWeight() * 0.03)),
                    (float) (model.getWeight() * 0.05)
            };
        } else {
            thresholds = new float[]{
                    parseRangeValue(String.valueOf(model.getWeight() * 0.025)),
                    (float) (model.getWeight() * 0.04)
            };
        }
        // Directions {1,0} mean reaching the lower bound gives level 1, while a value exactly at
        // the upper bound still stays at level 1 rather than 2.
        applyValuesWithDirections(indicator, thresholds, new int[] {1,0}, v, 1);
        indicator.setStandardText(context.getResources().getString(R.string.AnalysisReportViewController_standand_bone));
        // Only level 0, below the lower bound, gets a difference. It is measured from the stored
        // value to the lower bound, recomputed the same way. For example, 1.5 for that 60 kg man
        // gives about 0.3.
        if (indicator.getLevel() < 1) {
            if (model.isMale()) {
                indicator.setDifference(Math.abs(indicator.getValue() - parseRangeValue(String.valueOf(model.getWeight() * 0.03))));
            } else {
                indicator.setDifference(Math.abs(indicator.getValue() - parseRangeValue(String.valueOf(model.getWeight() * 0.025))));
            }

        } else {
            indicator.setDifference(0);
        }
        return indicator;
    }

    @Override
    public String[] getLabels() {
        return new String[] {
                context.getResources().getString(R.string.scale_below_average),
                context.getResources().getString(R.string.scale_target_average),
                context.getResources().getString(R.string.scale_above_average)
        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar_bone;
    }

}
