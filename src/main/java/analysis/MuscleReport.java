/*
 * Builds the muscle indicator as a percentage with a two-bound range chosen by sex. The range goes
 * with its direction flags to the inherited applyValuesWithDirections before the title is set. The
 * other overrides return three labels, a bar drawable, and fixed resource ids and numbers for
 * callers that lay out the report.
 */
package analysis;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import app.measure.IndicatorItem;

public class MuscleReport extends MetricReport {
   public MuscleReport(final Context context) {
      super(context);
   }

   @Override
   public IndicatorItem buildReport(final MeasuredDataModel data, final DeviceInfoModel device) {
      final IndicatorItem item = new IndicatorItem();
      item.setUnit("%");
      item.setValue(data.getMuscle());
      float[] values;
      // Men get 49–59 and women 40–50. A 45% reading is therefore inside the female range but
      // below the male one.
      if (data.isMale()) {
         values = new float[] {49.0F, 59.0F};
      } else {
         values = new float[] {40.0F, 50.0F};
      }

      // The item's type is never set here, unlike the protein and bone-alt builders.
      this.applyValuesWithDirections(item, values, new int[] {1, 0}, data.getMuscle(), 1);
      item.setTitle(this.context.getResources()
         .getString(R.string.AnalysisReportViewController_standand_muscle));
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

   @Override
   public int getLevelCount() {
      return R.drawable.report_muscle;
   }

   @Override
   public int getBarPosition() {
      return 18;
   }

   @Override
   public int getTitleRes() {
      return R.string.muscle;
   }

   @Override
   public int getSubtitleRes() {
      return 8;
   }
}
