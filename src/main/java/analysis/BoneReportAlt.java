/*
 * Produces the same bone indicator as its parent but sets the type to 10 first. The sex and weight
 * bands, rounding and labels are copied rather than delegated to super.buildReport, so a change to
 * the ranges has to be made in both classes. It inherits parseRangeValue and the level, position,
 * title and subtitle overrides from BoneReport, and restates getLabels and getBarRes with the same
 * values.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class BoneReportAlt extends BoneReport {
   public BoneReportAlt(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel deviceInfo) {
      final IndicatorItem item = new IndicatorItem();
      final float bone = data.getBone();
      item.setType(10);
      item.setUnit(IndicatorValueFormatter.getUnit(this.context));
      item.setValue((float) MathUtil.parseAndRound(String.valueOf(bone), 2));
      // The reference range depends on sex and body weight
      float[] values = null;
      // The cut-offs match BoneReport. A man weighing 80 gets 3.0–3.4, and a woman weighing 60
      // gets 2.3–2.7.
      if (data.isMale()) {
         if (data.getWeight() <= 60.0F) {
            final float lowerBound = this.parseRangeValue("2.3");
            final float upperBound = this.parseRangeValue("2.7");
            values = new float[] {lowerBound, upperBound};
         } else if (data.getWeight() < 75.0F) {
            final float lowerBound = this.parseRangeValue("2.7");
            final float upperBound = this.parseRangeValue("3.1");
            values = new float[] {lowerBound, upperBound};
         } else {
            final float lowerBound = this.parseRangeValue("3.0");
            final float upperBound = this.parseRangeValue("3.4");
            values = new float[] {lowerBound, upperBound};
         }
      } else if (data.getWeight() <= 45.0F) {
         final float lowerBound = this.parseRangeValue("1.6");
         final float upperBound = this.parseRangeValue("2.0");
         values = new float[] {lowerBound, upperBound};
      } else if (data.getWeight() < 60.0F) {
         final float lowerBound = this.parseRangeValue("2.0");
         final float upperBound = this.parseRangeValue("2.4");
         values = new float[] {lowerBound, upperBound};
      } else {
         final float lowerBound = this.parseRangeValue("2.3");
         final float upperBound = this.parseRangeValue("2.7");
         values = new float[] {lowerBound, upperBound};
      }

      // The unrounded bone reading is compared against the bounds, with one direction flag per
      // bound and 1 as the last argument, exactly as in the parent.
      this.applyValuesWithDirections(item, values, new int[] {1, 0}, bone, 1);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_bone));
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
