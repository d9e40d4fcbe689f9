/*
 * Builds the skeletal muscle report item by choosing a lower and upper bound from sex and height
 * band. Both bounds pass through MathUtil.scaleSkeletalMuscle before the measured value is graded
 * against them. When the resulting level is below 1, the item also records how far the value is
 * from the lower bound of the chosen band. Otherwise the difference is zero.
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
 * 骨骼肌报告
 *
 */
public class SkeletalMuscleStrategy extends MetricReport {

    public SkeletalMuscleStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setBarType(9);
        item.setUnit(IndicatorValueFormatter.getWeightUnit(context));
        item.setValue(dataModel.getSkeletalMuscle());
        float[] standardValues;
        // The bands for men are under 160 cm, 160 to 170 cm inclusive, and over 170 cm. For women
        // they are under 150 cm, 150 to 160 cm inclusive, and over 160 cm. A 170 cm man therefore
        // uses 44.0 and 52.4 before scaling.
        if (dataModel.isMale()) {
            if (dataModel.getHeight() < 160) {
                standardValues = new float[]{calcSkeletalMuscleTarget(38.5f), calcSkeletalMuscleTarget(46.5f)};
            } else if (dataModel.getHeight() <= 170) {
                standardValues = new float[]{calcSkeletalMuscleTarget(44.0f), calcSkeletalMuscleTarget(52.4f)};
            } else {
                standardValues = new float[]{calcSkeletalMuscleTarget(49.4f), calcSkeletalMuscleTarget(59.4f)};
            }
        } else {
            if (dataModel.getHeight() < 150) {
                standardValues = new float[]{calcSkeletalMuscleTarget(29.1f), calcSkeletalMuscleTarget(34.7f)};
            } else if (dataModel.getHeight() <= 160) {
                standardValues = new float[]{calcSkeletalMuscleTarget(32.9f), calcSkeletalMuscleTarget(37.5f)};
            } else {
                standardValues = new float[]{calcSkeletalMuscleTarget(36.5f), calcSkeletalMuscleTarget(42.5f)};
            }
        }
        applyValuesWithDirections(item, standardValues, new int[]{1, 0}, dataModel.getSkeletalMuscle(), 1);
        // Any level other than 0 counts as qualified, so both the qualified and the enough label
        // from getLabels pass.
        item.setQualified(item.getLevel() != 0);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_sinew));
        // This repeats the band choice above, but the difference is taken from the raw lower bound
        // rather than the scaled one. A change to either set of numbers must be mirrored in the
        // other. Example: a 155 cm woman at level 0 with a value of 30.0 gets a difference of 2.9.
        if (item.getLevel() < 1) {
            if (dataModel.isMale()) {
                if (dataModel.getHeight() < 160) {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 38.5f)));
                } else if (dataModel.getHeight() <= 170) {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 44.0f)));
                } else {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 49.4f)));
                }
            } else {
                if (dataModel.getHeight() < 150) {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 29.1f)));
                } else if (dataModel.getHeight() <= 160) {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 32.9f)));
                } else {
                    item.setDifference((Math.abs(dataModel.getSkeletalMuscle() - 36.5f)));
                }
            }
        } else {
            item.setDifference(0);
        }
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.report_skeleta_muscle_inadequate),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_enough)

        };
    }

    /**
     * This keeps every bound in buildReport going through the same MathUtil scaling.
     */
    public float calcSkeletalMuscleTarget(float value) {
        return MathUtil.scaleSkeletalMuscle(value);
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public int getBarPosition() {
        return 18;
    }

    @Override
    public int getTitleRes() {
        return R.string.sinew;
    }

    @Override
    public int getSubtitleRes() {
        return 9;
    }
}
