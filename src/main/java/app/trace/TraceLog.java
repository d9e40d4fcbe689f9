package app.trace;

import app.ble3.Logger;

/**
 * Trace lines (such as Wi-Fi state changes while pairing) are always-on Logger.log lines, so they
 * also reach the log file when file logging is on.
 */
public class TraceLog {

    public static void log(Object... args) {
        Logger.log(args);
    }
}
