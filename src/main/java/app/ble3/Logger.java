package app.ble3;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static boolean debugEnabled;
    private static boolean fileEnabled;
    /**
     * Evaluated when the class loads. resetLogPath sets it back to this default.
     */
    static String logFilePath = defaultLogPath();

    private static String joinArgs(Object[] args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg).append(' ');
        }
        return builder.toString();
    }

    public static void logError(Object... args) {
        if (!debugEnabled) return;
        // A trailing Throwable is logged with its stack trace only when at least one other
        // argument comes before it.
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
     * Unlike the other levels this always runs. Logcat output needs debugEnabled. Then the line
     * goes to the sink if one is set, otherwise to the file.
     */
    public static void log(Object... args) {
        String content = joinArgs(args);
        if (debugEnabled) {
            // Debug output is written at error level.
            Log.e("qn-ble-log", content);
        }
        LogSink sink = LogRouter.getInstance().getSink();
        if (sink != null) {
            sink.write(content);
        } else {
            writeToFile(content);
        }

    }

    public static String getLogPath() {
        return logFilePath;
    }

    public static void resetLogPath() {
        logFilePath = defaultLogPath();
    }


    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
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

    /**
     * Same format as BleAdapterUtil.toHexString, including the trailing space.
     */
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
            // The file is opened in append mode for every message. Each line is prefixed with a
            // local "yyyy-MM-dd HH:mm:ss:" timestamp. IO errors are printed and ignored.
            FileWriter fileWriter = new FileWriter(logFilePath, true);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            fileWriter.write((format.format(new Date())) + ":" + message + "\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
