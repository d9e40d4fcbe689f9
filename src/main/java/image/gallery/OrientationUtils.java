/*
 * Reports whether a context's current resource configuration is portrait; any other orientation
 * gives false.
 */
package image.gallery;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {

    public static boolean isPortrait(Context context) {

        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    }
}
