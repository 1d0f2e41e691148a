/*
 * Holds the context's cache directory, creating it with any missing parents when absent.
 */
package app.cache.store;

import android.content.Context;

import java.io.File;

public class DiskCache {

	public static DiskCache instance;

	public File cacheDir;

	public DiskCache(Context context) {
		cacheDir = context.getCacheDir();

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
