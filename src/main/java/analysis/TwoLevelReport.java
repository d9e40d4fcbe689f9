/*
 * Overrides only the labels of BmrStrategy, giving two localized bands in order: below average,
 * then above average.
 */
package analysis;

import android.content.Context;

import com.dravanex.calnoto.R;

public class TwoLevelReport extends BmrStrategy {
    public TwoLevelReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLabels() {
        return new String[] {
                context.getResources().getString(R.string.scale_below_average),
                context.getResources().getString(R.string.scale_above_average)
        };
    }
}
