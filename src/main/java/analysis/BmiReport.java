/*
 * Builds the BMI indicator from a measurement. It sets the BMI value and a fixed 18.5–25 reference
 * range, which it hands to the inherited applyValuesWithDirections, then adds a localized title.
 * For results outside the range it also sets the distance to the nearer bound. getLabels returns
 * three labels for the bands around the two bounds, and getBarRes picks the bar drawable.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class BmiReport extends BmiStrategy {
   public BmiReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setType(3);
      item.setValue(data.getBmi());
      item.setLevelCount(1);
      // The bounds do not depend on sex, and the distance block below reads values[0] and
      // values[1], so resizing or reordering this array also changes the distances.
      final float[] values = new float[] {18.5F, 25.0F};
      this.applyValuesWithDirections(item, values, new int[] {1, 0}, data.getBmi(), 1);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_bmi));
      // Out-of-range distance: a low result is measured against the lower bound (18.5) and a high
      // result against the upper bound (25). Example: BMI 17 gives a distance of 1.5.
      if (!item.isNormal()) {
         // isNormal and isLow are read from the item after applyValuesWithDirections has run, so
         // this block must stay below that call. A high BMI of 27 gives a distance of 2.0.
         if (item.isLow()) {
            item.setDistance(Math.abs(values[0] - data.getBmi()));
         } else {
            item.setDistance(Math.abs(values[1] - data.getBmi()));
         }
      }

      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{
         this.context.getResources().getString(R.string.scale_target_low),
         this.context.getResources().getString(R.string.scale_target_qualified),
         this.context.getResources().getString(R.string.scale_target_hight)};
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar3_1;
   }
}
