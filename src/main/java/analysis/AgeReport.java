/*
 * Supplies the two localized labels, younger then older, for a report whose remaining behaviour is
 * inherited from BodyAgeStrategy.
 */
package analysis;

import android.content.Context;

import com.dravanex.calnoto.R;

public class AgeReport extends BodyAgeStrategy {
    public AgeReport(Context context) {
        super(context);
    }

    @Override
    public String[] getLabels() {
        return new String[] {
                context.getResources().getString(R.string.scale_target_younger),
                context.getResources().getString(R.string.scale_target_older)
        };
    }
}
