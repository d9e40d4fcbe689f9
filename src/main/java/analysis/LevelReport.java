/*
 * Exposes SkeletalMuscleStrategy under this name; the constructor only forwards the context.
 */
package analysis;

import android.content.Context;

public class LevelReport extends SkeletalMuscleStrategy {
   public LevelReport(final Context context) {
      super(context);
   }
}
