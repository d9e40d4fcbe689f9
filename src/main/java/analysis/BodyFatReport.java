/*
 * Builds the body-fat indicator with a percent unit, the measured body fat and three thresholds
 * chosen by sex. The thresholds go with their direction flags to the inherited
 * applyValuesWithDirections before the localized title is set. getLabels supplies four labels, one
 * more than the number of thresholds, and getBarRes names the bar drawable.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class BodyFatReport extends BodyFatStrategy {
   public BodyFatReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setType(4);
      item.setUnit("%");
      item.setValue(data.getBodyfat());
      float[] values;
      // Each female threshold sits 10 points above the male one at the same step. For example, 21%
      // body fat is the first threshold for women but the second for men.
      if (data.isMale()) {
         values = new float[] {11.0F, 21.0F, 26.0F};
      } else {
         values = new float[] {21.0F, 31.0F, 36.0F};
      }

      // One direction flag per threshold, so the flag array must stay the same length as values.
      this.applyValuesWithDirections(item, values, new int[] {1, 0, 0}, data.getBodyfat(), 1);
      item.setTitle(
         this.context
            .getResources()
            .getString(R.string.AnalysisReportViewController_standand_bodyfat));
      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{this.context.getResources().getString(R.string.scale_target_low),
         this.context.getResources().getString(R.string.scale_target_qualified),
         this.context.getResources().getString(R.string.scale_target_hight),
         this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar4;
   }
}
