package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravanex.calnoto.R;

/**
 * Tells the user that the link to Fitbit (or Google Fit) was lost and offers to connect again:
 * "Connect" opens that service's settings screen, "Cancel" only closes the dialog.
 */
public class FitConnectDialog extends CommonDialog {

    /** The screens that connect the two services. */
    static final String FITBIT_SCREEN = "com.calnoto.foreign.system.view.activity.ErosFitBitActivity";
    static final String GOOGLE_FIT_SCREEN = "com.calnoto.foreign.system.view.activity.ErosGoogleFitActivity";

    /**
     * @param themeColor colour of the connect button
     * @param activity   the screen that opens the service's settings
     * @param fitbit     true for Fitbit, false for Google Fit
     */
    public FitConnectDialog(Context context, int themeColor, final Activity activity, final boolean fitbit) {
        super(context);
        setTitleText(context.getString(fitbit ? R.string.widget_fit_lost_title_fitbit : R.string.widget_fit_lost_title_google_fit), -1);
        setMessageText(context.getString(R.string.widget_fit_lost_message), -1);
        addButton(context.getString(android.R.string.cancel), 0xFF909090, null);
        addButton(context.getString(R.string.widget_fit_connect), themeColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(activity, fitbit ? FITBIT_SCREEN : GOOGLE_FIT_SCREEN);
                activity.startActivity(intent);
            }
        });
    }
}
