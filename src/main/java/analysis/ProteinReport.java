/*
 * Builds the protein indicator with a percent value and a range chosen by sex. It then sets a
 * highlight flag and a distance, both derived from the deviation that applyValuesWithDirections
 * leaves on the item. The distance step reads getDeviation and getValue, so it must run after both
 * setValue and the apply call.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class ProteinReport extends MetricReport {
   public ProteinReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel deviceInfo) {
      final IndicatorItem item = new IndicatorItem();
      item.setType(11);
      item.setUnit("%");
      item.setValue(data.getProtein());
      float[] values = null;
      if (data.isMale()) {
         values = new float[] {16.0F, 18.0F};
      } else {
         values = new float[] {14.0F, 16.0F};
      }

      this.applyValuesWithDirections(item, values, new int[] {1, 0}, data.getProtein(), 1);
      // The item is highlighted only when getDeviation is above 0.
      item.setHighlighted(item.getDeviation() > 0);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_protein));
      // Below the range: distance to the lower bound; otherwise no distance
      if (item.getDeviation() < 1) {
         // The constants 16 and 14 repeat values[0] for each sex and must be changed together with
         // the array. For example, a woman at 12% gets a distance of 2.0.
         if (data.isMale()) {
            item.setDistance(Math.abs(item.getValue() - 16.0F));
         } else {
            item.setDistance(Math.abs(item.getValue() - 14.0F));
         }
      } else {
         item.setDistance(0.0F);
      }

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

   @Override
   public int getLevelCount() {
      return R.drawable.report_protein;
   }

   @Override
   public int getBarPosition() {
      return 18;
   }

   @Override
   public int getTitleRes() {
      return R.string.protein;
   }

   @Override
   public int getSubtitleRes() {
      return 11;
   }
}
