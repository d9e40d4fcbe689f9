/*
 * Builds the body age report item by comparing the measured body age with the user's calendar age.
 * The calendar age also serves as the single reference value.
 */
package analysis;

import android.content.Context;
import android.graphics.Color;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

/**
 * 身体年龄报告
 *
 */
public class BodyAgeStrategy extends MetricReport {

    public BodyAgeStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setValue(dataModel.getBodyage());
        item.setRangeMode(1);
        item.setUnit("");
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyage));
        item.setRangeMode(1);
        // Equal ages count as qualified, so only a body age above the calendar age fails.
        item.setQualified(dataModel.getBodyage() <= dataModel.getAge());
        item.setReferenceValues(new float[]{dataModel.getAge()});
        if (item.isQualified()) {
            item.setColor(Color.argb(0xFF, 0x63, 0xC9, 0x17));
            item.setDifference(0);
            // Here level 0 is the qualified case, matching the first label (standard) in
            // getLabels. This is the reverse of the level order used by BmrStrategy.
            item.setLevel(0);
        } else {
            item.setLevel(1);
            item.setColor(Color.argb(0xFF, 0xFF, 0xC0, 0x28));
            // For age 30 and body age 34, the item gets level 1 and a difference of 4.
            item.setDifference(Math.abs(dataModel.getBodyage() - dataModel.getAge()));
        }
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_noStandard)

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar2_1;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getBarPosition() {
        return 18;
    }

    @Override
    public int getTitleRes() {
        return R.string.bodyage;
    }

    @Override
    public int getSubtitleRes() {
        return 13;
    }
}
