/*
 * Supplies three localized labels, low, normal and high, for a report that otherwise keeps
 * everything inherited from SkeletalMuscleStrategy, including how it is built.
 */
package analysis;

import android.content.Context;

import com.dravanex.calnoto.R;

public class ThreeLevelReport extends SkeletalMuscleStrategy {
    public ThreeLevelReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLabels() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.normality),
                context.getResources().getString(R.string.scale_target_hight)
        };
    }
}
