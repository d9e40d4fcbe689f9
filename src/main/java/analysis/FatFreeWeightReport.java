/*
 * Builds the fat-free weight indicator. It uses the measured value when present and otherwise
 * derives one from weight and body-fat percentage. Unlike the range-based reports it calls no
 * apply method: the item gets a unit, value, title, highlight flag and fixed color, and getLabels
 * offers a single label. computeFatFreeWeight is static, so it can be used without an instance.
 */
package analysis;

import android.content.Context;
import android.graphics.Color;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;
import util.MathUtil;
import app.units.IndicatorValueFormatter;

public class FatFreeWeightReport extends MetricReport {
   public FatFreeWeightReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setType(1);
      item.setUnit(IndicatorValueFormatter.getUnit(this.context));
      // Fall back to a computed value when the measurement has none
      if (data.getFfm() == 0.0F) {
         item.setValue(computeFatFreeWeight(data));
      } else {
         item.setValue(data.getFfm());
      }

      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_fatFreeWeight));
      item.setHighlighted(true);
      // Fully opaque color with red 99, green 201 and blue 23.
      item.setColor(Color.argb(255, 99, 201, 23));
      return item;
   }

   @Override
   public String[] getLabels() {
      return new String[]{this.context.getResources().getString(R.string.scale_target_qualified)};
   }

   public static float computeFatFreeWeight(final MeasuredDataModel data) {
      // Body fat is a percentage and is divided by 100, so a body fat of 0 returns the weight
      // itself. The product is rounded through MathUtil.parseAndRound with 2.
      return (float) MathUtil.parseAndRound(String.valueOf(data.getWeight() * (1.0F - data.getBodyfat() / 100.0F)), 2);
   }

   @Override
   public int getBarRes() {
      return 0;
   }

   @Override
   public int getLevelCount() {
      return R.drawable.report_ffm;
   }

   @Override
   public int getTitleRes() {
      return R.string.fatFreeWeight;
   }

   @Override
   public int getSubtitleRes() {
      return 1;
   }
}
