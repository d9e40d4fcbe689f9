package util;

import app.ble3.Logger;

/**
 * The file side of Logger: while file logging is on, every log line is appended to the chosen
 * file (used by the Bluetooth detection screens).
 */
public class FileLogger {

    public static void setFileLogEnabled(boolean enabled) {
        Logger.setFileEnabled(enabled);
    }

    public static void setLogFilePath(String path) {
        Logger.setLogPath(path);
    }

    public static void log(Object... args) {
        Logger.log(args);
    }
}
