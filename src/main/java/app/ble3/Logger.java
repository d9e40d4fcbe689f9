/*
 * Static logging front end. Each entry point joins its arguments into one space-separated line and
 * echoes it to logcat only while the debug switch is on. log sends lines to the LogRouter sink or,
 * without one, appends them to a file, and also to otherListener. The Fitbit and other listeners
 * are gated by flags held here, while the BLE listener receives every logBle and logHeader line
 * and keeps its own enabled state. All state is static, so switches and listeners set here apply
 * to the whole process; flush asks every listener to write out what it buffers.
 */
package app.ble3;

import android.os.Environment;
import android.util.Log;

import app.log.LogListener;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    /**
     * Gates logcat output only; the sink, file and listener paths have their own switches.
     */
    private static boolean debugEnabled;
    /**
     * While false, writeToFile does nothing, so log lines are dropped when no sink is set.
     */
    private static boolean fileEnabled;
    /**
     * Both mirror the debug switch set by setDebugEnabled; Java callers read isDebugMode, Kotlin
     * callers debugMode.
     */
    public static volatile boolean isDebugMode;
    public static volatile boolean debugMode;
    /**
     * Collects logBle lines into the BLE debug file while BLE debug logging is on.
     */
    public static final BleLogListener bleListener = new BleLogListener();
    /**
     * Receivers for logFitbit lines and for the always-on log lines; null until one is set.
     */
    public static volatile LogListener fitbitListener;
    public static volatile LogListener otherListener;
    /**
     * A listener receives lines only while its flag is true and it is non-null; volatile lets
     * changes from one thread be seen by loggers on others.
     */
    private static volatile boolean fitbitLogEnabled;
    private static volatile boolean otherLogEnabled;
    /**
     * Computed when the class loads; setLogPath overrides it and resetLogPath recomputes it.
     */
    static String logFilePath = defaultLogPath();

    /**
     * Appends each argument followed by a space, so joinArgs("rssi", -60) gives "rssi -60 ", and a
     * null argument prints as "null".
     */
    private static String joinArgs(Object[] args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg).append(' ');
        }
        return builder.toString();
    }

    public static void logError(Object... args) {
        if (!debugEnabled) return;
        // A trailing Throwable is split off so logcat prints its stack trace; a lone Throwable
        // argument is logged only through its toString.
        if (args.length >= 2 && args[args.length - 1] instanceof Throwable) {
            Throwable throwable = (Throwable) args[args.length - 1];
            Object[] msgs = new Object[args.length - 1];
            System.arraycopy(args, 0, msgs, 0, msgs.length);
            Log.e("qn-ble-log", joinArgs(msgs), throwable);
        } else {
            Log.e("qn-ble-log", joinArgs(args));
        }
    }

    public static void logDebug(Object... args) {
        if (!debugEnabled) return;
        Log.d("qn-ble-log", joinArgs(args));
    }

    public static void logVerbose(Object... args) {

    }

    /**
     * Only the logcat echo depends on debugEnabled; the sink or file and the other listener are
     * reached regardless.
     */
    public static void log(Object... args) {
        String content = joinArgs(args);
        if (debugEnabled) {
            Log.e("qn-ble-log", content);
        }
        LogSink sink = LogRouter.getInstance().getSink();
        if (sink != null) {
            sink.write(content);
        } else {
            writeToFile(content);
        }
        // The volatile listener is read once into a local, so a concurrent reset to null cannot
        // happen between the null check and the call.
        LogListener other = otherListener;
        if (otherLogEnabled && other != null) {
            other.onLog(content);
        }
    }

    public static String getLogPath() {
        return logFilePath;
    }

    public static void resetLogPath() {
        logFilePath = defaultLogPath();
    }


    /**
     * Keeps the private switch and both public mirrors equal.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        isDebugMode = enabled;
        debugMode = enabled;
    }

    public static void setFileEnabled(boolean enabled) {
        fileEnabled = enabled;
    }

    public static void setLogPath(String path) {
        logFilePath = path;
    }

    public static String defaultLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qn_ble_sdk.log";
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }

    public static void writeToFile(String message) {
        if (!fileEnabled) return;
        try {
            FileWriter fileWriter = new FileWriter(logFilePath, true);
            // A fresh formatter on each call means concurrent callers share no SimpleDateFormat
            // state. Each line is written as the timestamp, a colon, the message and a newline,
            // appended to the file.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            fileWriter.write((format.format(new Date())) + ":" + message + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            // Write failures are printed and swallowed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }

    private static final String TAG = "qn-ble-log";

    public static void d(Object... args) {
        logDebug(args);
    }

    public static void debug(Object... args) {
        logDebug(args);
    }

    public static void logInfo(Object... args) {
        if (!debugEnabled) return;
        Log.i(TAG, joinArgs(args));
    }

    public static void i(Object... args) {
        logInfo(args);
    }

    public static void info(Object... args) {
        logInfo(args);
    }

    public static void print(Object... args) {
        logInfo(args);
    }

    public static void logWarning(Object... args) {
        if (!debugEnabled) return;
        Log.w(TAG, joinArgs(args));
    }

    public static void e(Object... args) {
        logError(args);
    }

    public static void error(Object... args) {
        logError(args);
    }

    public static void logException(Throwable throwable) {
        if (!debugEnabled) return;
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /**
     * A single line for the sink or log file, the same way as log.
     */
    public static void logMessage(String message) {
        log(message);
    }

    /**
     * BLE lines reach the BLE debug file only while setBleDebugEnabled(true) is in effect.
     */
    public static void logBle(Object... args) {
        String content = joinArgs(args);
        if (debugEnabled) {
            Log.d(TAG, content);
        }
        // Every line is passed on; whether it is kept is decided inside BleLogListener by the
        // state set through setBleDebugEnabled.
        bleListener.onLog(content);
    }

    public static void logFitbit(Object... args) {
        String content = joinArgs(args);
        if (debugEnabled) {
            Log.d(TAG, content);
        }
        LogListener listener = fitbitListener;
        if (fitbitLogEnabled && listener != null) {
            listener.onLog(content);
        }
    }

    /**
     * A heading line (such as the app version) goes to every enabled debug log at once.
     */
    public static void logHeader(Object... args) {
        String content = joinArgs(args);
        if (debugEnabled) {
            Log.i(TAG, content);
        }
        bleListener.onLog(content);
        LogListener fitbit = fitbitListener;
        if (fitbitLogEnabled && fitbit != null) {
            fitbit.onLog(content);
        }
        LogListener other = otherListener;
        if (otherLogEnabled && other != null) {
            other.onLog(content);
        }
    }

    public static void setBleDebugEnabled(boolean enabled) {
        bleListener.setEnabled(enabled);
    }

    public static void setFitbitLogEnabled(boolean enabled) {
        fitbitLogEnabled = enabled;
    }

    public static void setOtherLogEnabled(boolean enabled) {
        otherLogEnabled = enabled;
    }

    /**
     * Switches the BLE, Fitbit and other debug logs together.
     */
    public static void setEnabled(boolean enabled) {
        // debugEnabled and fileEnabled are left unchanged.
        setBleDebugEnabled(enabled);
        fitbitLogEnabled = enabled;
        otherLogEnabled = enabled;
    }

    /**
     * Hands every pending buffered line to storage.
     */
    public static void flush() {
        // Flushing ignores the enabled flags, so lines buffered before logging was switched off
        // still reach storage.
        bleListener.onFlush();
        LogListener fitbit = fitbitListener;
        if (fitbit != null) {
            fitbit.onFlush();
        }
        LogListener other = otherListener;
        if (other != null) {
            other.onFlush();
        }
    }

    /**
     * "0A FF " form, as bytesToHex.
     */
    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * "(0x) 0A-FF" form, as HexUtils.formatBytes.
     */
    public static String formatBytes(byte[] bytes) {
        return HexUtils.formatBytes(bytes);
    }
}
