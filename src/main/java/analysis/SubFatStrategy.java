/*
 * Builds the subcutaneous fat percentage report item by grading the measured value against two
 * sex-specific boundaries. The result falls into the three ranges named by getLabels.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 皮下脂肪报告
 *
 */
public class SubFatStrategy extends MetricReport {

    public SubFatStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setUnit("%");
        // The shown value and the graded value are both read from getSubfat.
        item.setValue(dataModel.getSubfat());
        // Men use 8.6 and 16.7 percent, and women use 18.5 and 26.7. A man at 12 percent lies
        // between the two boundaries.
        applyValuesWithDirections(item, dataModel.isMale() ? new float[]{8.6f, 16.7f} : new float[]{18.5f, 26.7f}, new int[]{1, 0}, dataModel.getSubfat(), 1);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_subfat));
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
        return R.drawable.report_subfat;
    }

    @Override
    public int getTitleRes() {
        return R.string.subfat;
    }

    @Override
    public int getSubtitleRes() {
        return 5;
    }
}
