package shared.core.common.data.config.mode;

import config.FeatureFlags;

/**
 * Which mode the app runs in: remote mode keeps users and family members in the account on the
 * app's server, which this build does whenever accounts are on.
 */
public class ModeChecker {

    public boolean isRemoteMode() {
        return FeatureFlags.isEnabled();
    }
}
