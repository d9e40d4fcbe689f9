/*
 * Stores bitmaps and raw streams as files named by hashing the key, in the primary directory or,
 * when that cannot be created, the reserve one. Both save methods resolve the target through
 * getFile, write a sibling .tmp file, and rename it over the target only on success, deleting it
 * otherwise. get resolves the same path without checking that the file exists.
 */
package cache.disk;

import android.graphics.Bitmap;

import fileio.IoUtils;
import media.cache.FileCache;
import hash.KeyHasher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base disk cache. Implements common functionality for disk cache. Provide API for {@link Bitmap} cache and {@link
 * InputStream input stream} cache.
 *
 * @see SimpleDiskCache
 */
public abstract class BaseDiskCache implements FileCache {
	/**
	 * PNG is lossless, so compressQuality 100 only matters if a lossy compressFormat is set.
	 */
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	/** Directory for file caching (used when uses default cache dir) */
	protected final File cacheDir;
	/** Directory for file caching (used when uses specific cache dir) */
	protected final File reserveCacheDir;

	/** @see KeyHasher */
	protected final KeyHasher fileNameGenerator;

	protected int bufferSize = 32 * 1024; // 32 Kb

	protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	protected int compressQuality = 100;

	public BaseDiskCache(File cacheDir, File reserveCacheDir, KeyHasher fileNameGenerator) {
		if (cacheDir == null) {
			throw new IllegalArgumentException("cacheDir argument must be not null");
		}
		if (fileNameGenerator == null) {
			throw new IllegalArgumentException("fileNameGenerator argument must be not null");
		}

		this.cacheDir = cacheDir;
		this.reserveCacheDir = reserveCacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File getCacheDir() {
		return cacheDir;
	}


	@Override
	public boolean saveBitmap(String key, Bitmap bitmap) throws IOException {
		File imageFile = getFile(key);
		// The key's file plus .tmp, e.g. abc becomes abc.tmp, so the real name never holds a
		// half-written file.
		File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
		boolean savedSuccessfully = false;
		try {
			savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
		} finally {
			IoUtils.close(os);
			// Renaming comes after close so the buffered bytes are flushed first; a failed rename
			// counts as a failed save.
			if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
				savedSuccessfully = false;
			}
			if (!savedSuccessfully) {
				tmpFile.delete();
			}
		}
		// Reached after any save that returns, successful or not, so the caller must not draw the
		// bitmap again.
		bitmap.recycle();
		return savedSuccessfully;
	}

	@Override
	public boolean saveStream(String key, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		File imageFile = getFile(key);
		File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
		boolean loaded = false;
		try {
			// Opening the stream inside the outer try means a failure to create the tmp file still
			// reaches the cleanup, where loaded is false.
			OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
			try {
				loaded = IoUtils.copy(imageStream, os, listener, bufferSize);
			} finally {
				IoUtils.close(os);
			}
		} finally {
			if (loaded && !tmpFile.renameTo(imageFile)) {
				loaded = false;
			}
			if (!loaded) {
				tmpFile.delete();
			}
		}
		return loaded;
	}

	protected File getFile(String key) {
		String fileName = fileNameGenerator.hash(key);
		File dir = cacheDir;
		// Falls back only when the primary is missing and cannot be created; if the reserve is
		// null or also unusable, the primary path is returned anyway.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
				dir = reserveCacheDir;
			}
		}
		return new File(dir, fileName);
	}
	@Override
	public File get(String key) {
		return getFile(key);
	}
}
