/*
 * Builds the same weight indicator as its parent but sets the type to 2 and rounds the bounds
 * through MathUtil.parseAndRound with 2 instead of roundValue. When the result lies outside the
 * middle band, it also sets the distance to the nearer edge of that band. The base weight and
 * scaling come from WeightReport's protected helpers. getLabels and getBarRes return the same five
 * labels and bar drawable as the parent.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class WeightReportExtended extends WeightReport {
   public WeightReportExtended(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setType(2);
      item.setUnit(IndicatorValueFormatter.getUnit(this.context));
      item.setValue(data.getWeight());
      final float baseWeight = computeBaseWeight(data.getGender(), data.getHeight());
      final float[] range = new float[] {
         this.scaleValue(baseWeight, 0.8F),
         this.scaleValue(baseWeight, 0.9F),
         this.scaleValue(baseWeight, 1.1F),
         this.scaleValue(baseWeight, 1.2F)};

      for (int i = 0; i < range.length; ++i) {
         // Turns each scaled bound into its decimal string and rounds it with 2 as the argument,
         // the same treatment BoneReport gives its bounds.
         range[i] = (float) MathUtil.parseAndRound(String.valueOf(range[i]), 2);
      }

      this.applyValuesWithDirections(item, range, new int[] {1, 1, 0, 1}, data.getWeight(), 2);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_weight));
      // A low result is measured against 90% of the base and a high result against 110%. Example:
      // base 63 and weight 50 gives |50 - 56.7| = 6.7.
      if (!item.isNormal()) {
         // isNormal and isLow come from the item after applyValuesWithDirections, so this block
         // must stay below that call. The distance recomputes scaleValue from the base weight
         // instead of reading range[1] or range[2], so it skips the parseAndRound pass applied to
         // the array.
         if (item.isLow()) {
            item.setDistance(Math.abs(data.getWeight() - this.scaleValue(baseWeight, 0.9F)));
         } else {
            item.setDistance(Math.abs(data.getWeight() - this.scaleValue(baseWeight, 1.1F)));
         }
      }

      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{
         this.context.getResources().getString(R.string.AnalysisReportViewController_seriousShortage),
         this.context.getResources().getString(R.string.scale_target_low),
         this.context.getResources().getString(R.string.scale_target_qualified),
         this.context.getResources().getString(R.string.scale_target_hight),
         this.context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar5;
   }
}
