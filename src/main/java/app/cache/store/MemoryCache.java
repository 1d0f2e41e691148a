package app.cache.store;

import androidx.collection.LruCache;

public class MemoryCache {

	public static MemoryCache instance;

	public MemoryCache() {
		// 8 * 1024 * 1024 = 8,388,608, passed to LruCache as its size.
		new LruCache<>(8 * 1024 * 1024);
	}
}
