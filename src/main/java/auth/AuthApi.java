package auth;

import android.os.Bundle;

/**
 * The sign-in credentials API of Play services, as the credentials client uses it: the options a
 * connection to the credentials service carries.
 */
public final class AuthApi {

    private AuthApi() {
    }

    /**
     * The options of a connection to the credentials service: whether the save dialog shows even
     * when the service would skip it, and the id of the sign-in session for its logs.
     */
    public static final class CredentialsOptions {

        public static final CredentialsOptions DEFAULT = new CredentialsOptions(false, null);

        private final boolean forceEnableSaveDialog;
        private final String logSessionId;

        public CredentialsOptions(boolean forceEnableSaveDialog, String logSessionId) {
            this.forceEnableSaveDialog = forceEnableSaveDialog;
            this.logSessionId = logSessionId;
        }

        public boolean isForceEnableSaveDialog() {
            return forceEnableSaveDialog;
        }

        public String getLogSessionId() {
            return logSessionId;
        }

        /**
         * The options as the service reads them: force_save_dialog, and log_session_id when set.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("force_save_dialog", forceEnableSaveDialog);
            if (logSessionId != null) {
                bundle.putString("log_session_id", logSessionId);
            }
            return bundle;
        }
    }
}
