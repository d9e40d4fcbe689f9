package fileio;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying with progress, and quiet closing.
 */
public class IoUtils {

    /**
     * Told how many bytes are copied so far out of the total (the stream's available() at the
     * start); returning false stops the copy.
     */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }

    /**
     * Copies is to os in chunks of bufferSize bytes. Returns false when the listener stopped the
     * copy, true when the whole stream was copied. os is flushed but neither stream is closed.
     */
    public static boolean copy(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
            throws IOException {
        int total = is.available();
        int current = 0;
        byte[] buffer = new byte[bufferSize];
        if (listener != null && !listener.onBytesCopied(current, total)) return false;
        int count;
        while ((count = is.read(buffer, 0, bufferSize)) != -1) {
            os.write(buffer, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) return false;
        }
        os.flush();
        return true;
    }

    /**
     * Closes closeable, ignoring null and any IOException.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
