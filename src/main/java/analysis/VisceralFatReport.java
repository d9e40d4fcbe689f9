/*
 * Builds the visceral-fat indicator with display mode 1 and a fixed 9–14 range. It uses the plain
 * applyValues call, which takes no direction array and 0 as its last argument. getLabels returns
 * three labels starting at the qualified band, so no low label is offered.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class VisceralFatReport extends VisceralFatStrategy {
   public VisceralFatReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setDisplayMode(1);
      item.setValue(data.getVisfat());
      // The same bounds apply to every user, because sex is not consulted.
      final float[] values = new float[] {9.0F, 14.0F};
      item.setDisplayMode(1);
      this.applyValues(item, values, data.getVisfat(), 0);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_visfat));
      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{this.context.getResources().getString(R.string.scale_target_qualified),
         this.context.getResources().getString(R.string.scale_target_hight),
         this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar3_2;
   }
}
