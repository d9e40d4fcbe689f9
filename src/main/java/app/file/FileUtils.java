package app.file;

import android.content.Context;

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
        // Returns 0 on success, on a missing source and on failure alike, so the result cannot
        // tell them apart.
        return 0;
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
}
