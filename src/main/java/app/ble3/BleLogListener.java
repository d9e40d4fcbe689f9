package app.ble3;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.LogListener;

/**
 * The BLE debug log. While enabled, each line is stamped and buffered; the buffer is appended to
 * the BLE debug file once it passes 2000 characters, on flush and on release.
 */
public class BleLogListener implements LogListener {

    private static final int FLUSH_THRESHOLD = 2000;

    private final StringBuilder buffer = new StringBuilder(2100);
    private boolean enabled;
    private final String filePath = defaultFilePath();

    private static String defaultFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qn_ble_debug.log";
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized void onLog(String log) {
        if (!enabled) return;
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd_HH:mm:ss_SSS", Locale.US);
        buffer.append(format.format(new Date())).append(" \t").append(log).append('\n');
        if (buffer.length() > FLUSH_THRESHOLD) {
            onFlush();
        }
    }

    /**
     * Appends the buffered lines to the file and empties the buffer. An IO error is printed and the
     * lines are kept for the next flush.
     */
    @Override
    public synchronized void onFlush() {
        if (buffer.length() == 0) return;
        try {
            FileWriter writer = new FileWriter(filePath, true);
            writer.write(buffer.toString());
            writer.flush();
            writer.close();
            buffer.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * BLE debug logging was switched on remotely: capture starts (again) with a marker line.
     */
    public synchronized void refresh() {
        enabled = true;
        onLog("---- BLE debug log started ----");
    }

    /**
     * The screen that produced the BLE lines is gone: pending lines are written out.
     */
    public synchronized void release() {
        onFlush();
    }
}
