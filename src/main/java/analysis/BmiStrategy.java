/*
 * Turns a measured BMI into a report item for the analysis screen, graded against the boundaries
 * 18.5 and 25.0. It also offers static helpers that compute BMI from weight in kilograms and
 * height in centimetres.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import util.MathUtil;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * BMI报告
 *
 */
public class BmiStrategy extends MetricReport {
    /**
     * 获取 BMI
     *
     * @param weight 体重(kg)
     * @param height 身高(cm)
     * @return BMI
     */
    public static final float calcBmi(float weight, float height) {
        // Height is converted to metres before squaring. For 70 kg and 175 cm this is 70 / (1.75 ×
        // 1.75) ≈ 22.857 before rounding. A zero height makes the float division yield infinity or
        // NaN, so callers need a positive height.
        float bmi = weight / ((height / 100) * (height / 100));
        return MathUtil.round(bmi);
    }

    /**
     * BMI for a height in whole centimetres (as the user profile holds it).
     */
    public static final float calcBmi(float weight, int height) {
        return calcBmi(weight, (float) height);
    }

    public BmiStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setValue(dataModel.getBmi());
        item.setDisplayMode(1);
        // The two boundaries pair with the three range names that getLabels returns in the same
        // order: low, qualified and high.
        applyValuesWithDirections(item, new float[]{18.5f, 25.0f}, new int[]{1, 0}, dataModel.getBmi(), 1);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmi));
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)
        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_bmi;
    }

    @Override
    public int getBarPosition() {
        return 4;
    }

    @Override
    public int getTitleRes() {
        return R.string.bmi;
    }

    @Override
    public int getSubtitleRes() {
        return 3;
    }
}
