/*
 * Builds the body water percentage report item by grading against two sex-specific boundaries.
 * ExtendedWaterStrategy extends this class with other thresholds and labels.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 水分报告
 *
 */
public class WaterStrategy extends MetricReport {

    public WaterStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();

        item.setUnit("%");
        item.setValue(dataModel.getWater());
        // Men use 55 and 65 percent, and women use 45 and 60. A woman at 50 percent lies between
        // the two boundaries.
        applyValuesWithDirections(item, dataModel.isMale() ? new float[]{55.0f, 65.0f} : new float[]{45.0f, 60.0f}, new int[]{1, 0}, dataModel.getWater(), 1);
        // Qualified means any level above 0, so the qualified and enough ranges both pass and only
        // the low range fails. This replaces any qualified flag set during grading.
        item.setQualified(item.getLevel() > 0);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_water));
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_enough)

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_water;
    }

    @Override
    public int getTitleRes() {
        return R.string.water;
    }

    @Override
    public int getSubtitleRes() {
        return 7;
    }
}
