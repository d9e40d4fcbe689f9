package app.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file writes.
 */
public class FileIOUtils {

    /**
     * Replaces the file's content with content in UTF-8. Returns false, after printing the error,
     * when the file cannot be written.
     */
    public static boolean writeString(String filePath, String content) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(filePath, false), StandardCharsets.UTF_8);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
