/*
 * Builds the body-water indicator as a percentage with a range chosen by sex and passes it with
 * direction flags to the inherited applyValuesWithDirections. It then marks the item highlighted
 * when the deviation read afterwards is above 0. The labels run low, qualified, enough.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class WaterReport extends WaterStrategy {
   public WaterReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setUnit("%");
      item.setValue(data.getWater());
      float[] values = null;
      // Men get 55–65 and women 45–60. A reading of 58% falls inside both ranges, while 50% is
      // inside only the female one.
      if (data.isMale()) {
         values = new float[] {55.0F, 65.0F};
      } else {
         values = new float[] {45.0F, 60.0F};
      }

      this.applyValuesWithDirections(item, values, new int[] {1, 0}, data.getWater(), 1);
      // Must follow the apply call, because getDeviation is read from the item that call updated.
      item.setHighlighted(item.getDeviation() > 0);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_water));
      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{
         this.context.getResources().getString(R.string.scale_target_low),
         this.context.getResources().getString(R.string.scale_target_qualified),
         this.context.getResources().getString(R.string.scale_target_enough)};
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar3_3;
   }
}
