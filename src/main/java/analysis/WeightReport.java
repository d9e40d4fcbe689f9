/*
 * Builds the weight indicator around a standard weight estimated from gender and height. Four
 * bounds at 80, 90, 110 and 120 percent of that weight are rounded and passed, with direction
 * flags and a last argument of 2, to the inherited applyValuesWithDirections. getLabels returns
 * five labels, one per band around the four bounds. scaleValue and computeBaseWeight are protected
 * so WeightReportExtended can rebuild the same range.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class WeightReport extends MetricReport {
   public WeightReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setUnit(IndicatorValueFormatter.getUnit(this.context));
      item.setValue(data.getWeight());
      // Example for a non-zero gender and height 170: (170 − 80) × 0.7 = 63, giving bounds 50.4,
      // 56.7, 69.3 and 75.6 before rounding.
      final float baseWeight = computeBaseWeight(data.getGender(), data.getHeight());
      final float[] range = new float[] {
         this.scaleValue(baseWeight, 0.8F),
         this.scaleValue(baseWeight, 0.9F),
         this.scaleValue(baseWeight, 1.1F),
         this.scaleValue(baseWeight, 1.2F)};

      // Each bound was already rounded in scaleValue; this pass runs MathUtil.roundValue over the
      // stored results once more.
      for (int i = 0; i < range.length; ++i) {
         range[i] = MathUtil.roundValue(range[i]);
      }

      this.applyValuesWithDirections(item, range, new int[] {1, 1, 0, 1}, data.getWeight(), 2);
      item.setTitle(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_weight));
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

   /**
    * Multiplies first and then rounds the product, so every bound is derived from the unrounded
    * base weight.
    */
   protected float scaleValue(final float baseWeight, final float factor) {
      return MathUtil.roundValue(baseWeight * factor);
   }

   // Standard weight estimated from height, with a separate formula for gender 0
   protected static float computeBaseWeight(final int gender, final float height) {
      // For height 170, gender 0 gives (232.9 − 110) × 0.45 = 55.305, and any other gender gives
      // 63.
      return gender == 0 ? (height * 1.37F - 110.0F) * 0.45F : (height - 80.0F) * 0.7F;
   }

   @Override
   public boolean isReversed() {
      return true;
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar5;
   }

   @Override
   public int getLevelCount() {
      return R.drawable.report_weight;
   }

   @Override
   public int getBarPosition() {
      return 0;
   }

   @Override
   public int getTitleRes() {
      return R.string.weight;
   }

   @Override
   public int getSubtitleRes() {
      return 2;
   }
}
