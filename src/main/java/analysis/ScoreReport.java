/*
 * Exposes BmrStrategy under this name; the constructor only forwards the context.
 */
package analysis;

import android.content.Context;

public class ScoreReport extends BmrStrategy {
   public ScoreReport(final Context context) {
      super(context);
   }
}
