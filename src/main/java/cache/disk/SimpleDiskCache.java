package cache.disk;

import java.io.File;

import hash.KeyHasher;

/**
 * Disk cache without size limit.
 *
 * @see media.cache.FileCache
 * @see BaseDiskCache
 */
public class SimpleDiskCache extends BaseDiskCache {

	/**
	 * @param cacheDir Directory for file caching.
	 * @param reserveCacheDir null-ok; Reserve directory for file caching. It's used when the primary directory isn't available.
	 * @param fileNameGenerator {@linkplain KeyHasher Name generator} for cached files.
	 * @throws IllegalArgumentException if {@code cacheDir} or {@code fileNameGenerator} is null
	 */
	public SimpleDiskCache(File cacheDir, File reserveCacheDir, KeyHasher fileNameGenerator) {
		// Nothing here deletes cached files, so the directory grows without bound. File naming,
		// directory fallback and temp-file writes all come from BaseDiskCache.
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
