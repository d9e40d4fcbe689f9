package app.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {


    /**
     * Opens in append mode, so existing content is kept; an IOException is only printed, and the
     * writer is not closed if write fails.
     */
    /** Deletes the file at filePath if there is one; returns whether no file is left there. */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return !file.exists() || file.delete();
    }

    /**
     * Creates an empty file at filePath, making its missing parent folders first; returns whether
     * the file exists afterwards.
     */
    public static boolean createFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void appendToFile(String filepath, String content) {
        try {
            FileWriter writer = new FileWriter(filepath, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制单个文件的方法
     * @param oldPathFile 准备复制的文件源
     * @param newPathFile 拷贝到新绝对路径带文件名
     */
    public static int copyFile(File oldPathFile, File newPathFile) {
        try {
            if (oldPathFile.exists()) { //文件存在时
                InputStream inputStream = new FileInputStream(oldPathFile); //读入原文件
                if(!newPathFile.exists()) {
                    newPathFile.createNewFile();
                }
                FileOutputStream fs = new FileOutputStream(newPathFile);
                // The buffer size only sets how many bytes each read moves; any positive size
                // gives the same copy.
                byte[] buffer = new byte[1444];
                int byteRead = 0;
                // read returns -1 at end of stream; only the first byteRead bytes of the buffer
                // are valid on each pass.
                while ( (byteRead = inputStream.read(buffer) ) != -1 ) {
                    fs.write(buffer, 0, byteRead); //目前输出流转移到输入
                }
                inputStream.close();
                fs.close();
                return 0;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        // Returns 0 on success and -1 on a missing source or on failure.
        return -1;
    }

    public static String getFilesDirPath(Context context) {
        // The trailing slash lets callers append a file name directly; getCacheDirPath below adds
        // none.
        String path = context.getFilesDir().toString() + "/";
        return path;
    }

    public static String getCacheDirPath(Context context) {
        String path = context.getCacheDir().getPath();
        return path;
    }

    /**
     * A local file path for a picked uri: a file uri's own path, else the media store's data column,
     * else a copy of the uri's content in the cache folder; null when none can be had.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null
                        && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File copy = new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
