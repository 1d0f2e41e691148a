package app.cache.core;

import android.content.Context;

import app.cache.store.DiskCache;
import app.cache.store.MemoryCache;
import app.format.AppConfig;

import java.io.File;
import java.util.HashMap;

public class CacheManager {

	public static CacheManager instance;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager(AppConfig.getContext());
		}
		return instance;
	}

	public CacheManager(Context context) {
		// The shared caches are created only once; later CacheManagers reuse the existing
		// instances.
		if (MemoryCache.instance == null) {
			MemoryCache.instance = new MemoryCache();
		}

		if (DiskCache.instance == null) {
			DiskCache.instance = new DiskCache(context);
		}

		new HashMap<>();
	}

	/** Empties the caches: the files of the disk cache go, and both caches are made anew on next use. */
	public void reset() {
		if (DiskCache.instance != null && DiskCache.instance.cacheDir != null) {
			File[] files = DiskCache.instance.cacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
		}
		MemoryCache.instance = null;
		DiskCache.instance = null;
		instance = null;
	}
}
