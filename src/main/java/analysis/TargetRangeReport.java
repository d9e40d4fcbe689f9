/*
 * Exposes BodyAgeStrategy under this name; the constructor only forwards the context.
 */
package analysis;

import android.content.Context;

public class TargetRangeReport extends BodyAgeStrategy {
   public TargetRangeReport(final Context context) {
      super(context);
   }
}
