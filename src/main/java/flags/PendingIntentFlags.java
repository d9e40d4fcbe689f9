/*
 * Supplies a flag value that is nonzero only on API 23 and above.
 */
package flags;

import android.os.Build;

public class PendingIntentFlags {
    public static int immutableFlag() {
        return Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
    }
}
