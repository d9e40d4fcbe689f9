package connection;

import app.context.AppContextHolder;
import app.network.NetworkUtils;

/**
 * Tells whether the app can reach its server now, i.e. whether the phone is online; callers fall
 * back to local data and the local user when it is not.
 */
public class ConnectionChecker {

    public boolean isConnected() {
        return NetworkUtils.isConnected(AppContextHolder.get());
    }
}
