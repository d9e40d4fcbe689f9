/*
 * Builds the visceral fat report item by grading the measured level against fixed boundaries of 9
 * and 14, which apply to both sexes.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 内脏脂肪报告
 *
 */
public class VisceralFatStrategy extends MetricReport {

    public VisceralFatStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setRangeMode(1);
        item.setValue(dataModel.getVisfat());
        // No low range exists here. The two boundaries pair with three labels: qualified, high and
        // seriously over. A value of 10 lies between the two boundaries.
        float[] standardValues = new float[]{9, 14};
        item.setRangeMode(1);
        // Grading goes through applyValues, with no direction array and a last argument of 0. The
        // other threshold reports in this package pass 1 instead.
        applyValues(item, standardValues, dataModel.getVisfat(), 0);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_visfat));
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_2;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_visfat;
    }

    @Override
    public int getBarPosition() {
        return 18;
    }

    @Override
    public int getTitleRes() {
        return R.string.visfat;
    }

    @Override
    public int getSubtitleRes() {
        return 6;
    }
}
