/*
 * Declares a URL-keyed file cache: look up a cached file, store a bitmap or copy a stream with
 * progress reporting, and expose the cache directory; both save methods may throw IOException.
 */
package media.cache;

import android.graphics.Bitmap;

import fileio.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileCache {

    File get(String url);

    boolean saveBitmap(String url, Bitmap bitmap) throws IOException;

    public File getCacheDir();

    /**
     * @param url         文件url
     * @param inputStream 输入流
     * @param listener    进度监听器
     */
    boolean saveStream(String url, InputStream inputStream, IoUtils.CopyListener listener) throws IOException;
}
