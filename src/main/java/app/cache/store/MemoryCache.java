package app.cache.store;

import b.e.f_2;

public class MemoryCache {

	public static MemoryCache instance;

	public MemoryCache() {
		// 8 * 1024 * 1024 = 8,388,608, passed to f_2 as its size.
		new f_2<>(8 * 1024 * 1024);
	}
}
