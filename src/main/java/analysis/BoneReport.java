/*
 * Builds the bone indicator with a unit from IndicatorValueFormatter and a value rounded through
 * MathUtil.parseAndRound with 2. Its two-bound reference range is picked by sex and body weight
 * from six bands. Each bound passes through parseRangeValue, and the pair then goes to the
 * inherited applyValuesWithDirections before the title is set. No type is set on the item here,
 * unlike BoneReportAlt. The remaining overrides return fixed resource ids and numbers for the
 * callers that lay out the report.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class BoneReport extends MetricReport {
   public BoneReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      final float bone = data.getBone();
      item.setUnit(IndicatorValueFormatter.getUnit(this.context));
      // The float is turned into its decimal string and run through MathUtil.parseAndRound with 2,
      // the same call parseRangeValue uses for the bounds.
      item.setValue((float) MathUtil.parseAndRound(String.valueOf(bone), 2));
      // The reference range depends on sex and body weight
      float[] values = null;
      if (data.isMale()) {
         // Male bands are: weight up to and including 60, then below 75, then 75 and above. Weight
         // 60 gives 2.3–2.7, 74.9 gives 2.7–3.1, and 75 gives 3.0–3.4.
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

      // The raw bone reading is passed here, not the rounded value stored on the item.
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

   /**
    * Passes the literal and 2 to MathUtil.parseAndRound and narrows the double result to float.
    * BoneReportAlt reuses it for the same bounds.
    */
   public float parseRangeValue(final String value) {
      return (float) MathUtil.parseAndRound(value, 2);
   }

   @Override
   public int getBarRes() {
      return R.drawable.bar3_1;
   }

   @Override
   public int getLevelCount() {
      return R.drawable.report_bone;
   }

   @Override
   public int getBarPosition() {
      return 18;
   }

   @Override
   public int getTitleRes() {
      return R.string.bone;
   }

   @Override
   public int getSubtitleRes() {
      return 10;
   }
}
