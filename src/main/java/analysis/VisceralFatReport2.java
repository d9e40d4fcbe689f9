/*
 * Builds the visceral-fat indicator as type 6 with display mode 1. It compares the reading against
 * thresholds 6, 11 and 15, which give four bands with their labels and the visceral-fat bar.
 * Standard means level 0 or 1. A higher level reports its distance from 11.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

public class VisceralFatReport2 extends VisceralFatStrategy {
    public VisceralFatReport2(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel model, DeviceInfoModel deviceModel) {
        IndicatorItem indicator = new IndicatorItem();
        indicator.setType(6);
        indicator.setDisplayMode(1);
        indicator.setValue(model.getVisfat());
        float[] thresholds = new float[] {
                6,
                11,
                15
        };
        indicator.setDisplayMode(1);
        // Directions {0,0,1} keep a reading of exactly 6 or 11 in the lower band, while exactly 15
        // moves up. For example, 11 gives level 1, which is standard, and 15 gives level 3.
        applyValuesWithDirections(indicator, thresholds, new int[] {0,0,1}, model.getVisfat(), 1);
        indicator.setStandard(indicator.getLevel() <= 1);
        indicator.setStandardText(context.getResources().getString(R.string.AnalysisReportViewController_standand_visfat));
        // Above level 1 the gap is measured to 11. For example, a reading of 13 gives level 2 and
        // a difference of 2.
        if (indicator.getLevel() > 1) {
            indicator.setDifference(Math.abs(model.getVisfat() - 11));
        } else {
            indicator.setDifference(0);
        }
        return indicator;
    }

    @Override
    public String[] getLabels() {
        return new String[] {
                context.getResources().getString(R.string.scale_target_excellent),
                context.getResources().getString(R.string.scale_target_acceptable),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.scale_target_severely_high)
        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar_visfat;
    }
}
