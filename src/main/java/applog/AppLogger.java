package applog;

import app.ble3.Logger;

/**
 * Info-level app logging through Logger.
 */
public class AppLogger {

    public static void i(Object... args) {
        Logger.i(args);
    }
}
