/*
 * Builds the basal metabolism report item by comparing the measured BMR with a reference and
 * grading it into one of two levels. The reference is computed from height, weight and a
 * coefficient that depends on age and sex. calcBmr applies the formula, and getBmrCoefficient
 * picks the factor it multiplies by. buildReport ties them together and sets the color and the
 * difference.
 */
package analysis;

import android.content.Context;
import android.graphics.Color;

import app.measure.IndicatorItem;
import util.MathUtil;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 基础代谢报告
 *
 */
public class BmrStrategy extends MetricReport {

    /**
     * 获取基础代谢
     *
     * @param dataModel    身体数据
     * @return 热量 (kcal)
     */
    public static float calcBmr(MeasuredDataModel dataModel,float param) {
        float bmr = 0;
        // Example with height 170, weight 60 and coefficient 37.7: (1.037 + 0.768 − 0.1529) × 24 ×
        // 37.7 − 80 ≈ 1414.8 kcal.
        bmr = (float) ((0.0061 * dataModel.getHeight() + 0.0128 * dataModel.getWeight() - 0.1529) * 24 * param - 80);

        return bmr;
    }


    public BmrStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        float value = dataModel.getBmr();
        IndicatorItem item = new IndicatorItem();
        item.setValue(value);
        item.setUnit("kcal");
        item.setRangeMode(1);
        // The reference is rounded to zero places and then truncated to an int, so the comparisons
        // below run against a whole number.
        float standanValue = (int) MathUtil.roundTo(calcBmr(dataModel,getBmrCoefficient(dataModel.getGender(), dataModel.getAge())), 0);
        item.setReferenceValues(new float[]{standanValue});
        item.setDisplayMode(1);
        // Level 1 lines up with the second label of getLabels (standard), and level 0 with the
        // first. A value equal to the reference counts as level 1.
        if (value >= standanValue) {
            item.setLevel(1);
        } else {
            item.setLevel(0);
        }
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmr));
        if (item.isQualified()) {
            item.setColor(Color.argb(0xFF, 0x63, 0xC9, 0x17));
            item.setDifference(0);
        } else {
            item.setColor(Color.argb(0xFF, 0xFF, 0xC0, 0x28));
            // The difference is the absolute distance from the reference. For example, a measured
            // 1300 against a reference of 1414 gives 114.
            item.setDifference((float) Math.abs(item.getValue() - standanValue));
        }
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_noStandard),
                context.getResources().getString(R.string.scale_target_standard)

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar2_2;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_bmr;
    }

    @Override
    public int getTitleRes() {
        return R.string.bmr;
    }

    @Override
    public int getSubtitleRes() {
        return 12;
    }


    /**
     * 根据年龄确定系数
     *
     * @param sex 性别，1--男
     * @param age 年龄
     */
    protected float getBmrCoefficient(int sex, int age) {
        // A sex of 1 selects the male table, and any other value falls to the female table. Bands
        // use inclusive upper bounds: a man aged 30 takes 37.7, and a man aged 31 takes 37.9.
        if (sex == 1) {
            if (age <= 15) {
                return 46.7f;
            } else if (age <= 17) {
                return 46.2f;
            } else if (age <= 19) {
                return 39.7f;
            } else if (age <= 30) {
                return 37.7f;
            } else if (age <= 40) {
                return 37.9f;
            } else if (age <= 50) {
                return 36.8f;
            } else if (age > 50) {
                return 35.6f;
            }
        } else {
            if (age <= 15) {
                return 41.2f;
            } else if (age <= 17) {
                return 43.4f;
            } else if (age <= 19) {
                return 36.8f;
            } else if (age <= 30) {
                return 35.0f;
            } else if (age <= 40) {
                return 35.0f;
            } else if (age <= 50) {
                return 34.0f;
            } else {
                return 33.1f;
            }
        }

        return 0;
    }
}
