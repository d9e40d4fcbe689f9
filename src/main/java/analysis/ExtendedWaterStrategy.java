/*
 * Provides a water report variant with a lower male threshold and its own labels and bar drawable.
 * Its other members, such as the level drawable, title and subtitle resources, are inherited from
 * WaterStrategy.
 */
package analysis;

import android.content.Context;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

public class ExtendedWaterStrategy extends WaterStrategy {

    public ExtendedWaterStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        IndicatorItem item = new IndicatorItem();
        item.setUnit("%");
        item.setValue(dataModel.getWater());
        // Men use 50 and 65 percent, and women use 45 and 60. A man at 52 percent lies above the
        // first boundary here, whereas WaterStrategy's 55 would place him below it.
        applyValuesWithDirections(item, dataModel.isMale() ? new float[]{50f, 65f} : new float[]{45f, 60f}, new int[]{1, 0}, dataModel.getWater(), 1);
        item.setQualified(item.getLevel() > 0);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_water));
        return item;
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.normality),
                context.getResources().getString(R.string.scale_target_hight),

        };
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar_water;
    }
}
