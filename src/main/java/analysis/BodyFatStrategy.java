/*
 * Builds the body fat percentage report item by grading the measured value against sex-specific
 * boundaries. The result falls into the four ranges named by getLabels.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 体脂肪报告
 *
 */
public class BodyFatStrategy extends MetricReport {


    public BodyFatStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setUnit("%");
        item.setValue(dataModel.getBodyfat());
        // Men use 11, 21 and 26 percent, and women use 21, 31 and 36. The three boundaries pair
        // with four labels: low, qualified, high and seriously over. For example, a woman at 33
        // percent lies between the second and third boundary.
        applyValuesWithDirections(item, dataModel.isMale() ? new float[]{11.0f, 21.0f, 26.0f} : new float[]{21.0f, 31.0f, 36.0f}, new int[]{1, 0, 0}, dataModel.getBodyfat(), 1);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar4;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_bodyfat;
    }

    @Override
    public int getTitleRes() {
        return R.string.bodyfat;
    }

    @Override
    public int getSubtitleRes() {
        return 4;
    }
}
