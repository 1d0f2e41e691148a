/*
 * Groups four LRU caches keyed by string behind a lazily created shared instance. They hold OHLC
 * lists, two kinds of string-to-string maps, and OhlcResponse objects.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.OHLCItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.OhlcResponse;

/**
 * 市場緩存單例管理類，用於存儲和管理市場數據
 */
public class MarketCache {
    public static MarketCache instance;

    // 存儲市場數據
    public LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;
    public LruCache<String, ConcurrentHashMap<String, String>> tickCache;
    public LruCache<String, ConcurrentHashMap<String, String>> quoteCache;
    public LruCache<String, OhlcResponse> dataCache;

    public MarketCache() {
        // 緩存大小為最大內存(KB)的 1/10
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
        // Every cache gets the same capacity, counted in entries because sizeOf is not overridden;
        // a 512 MB heap gives 524288 / 10 = 52428 entries per cache.
        ohlcCache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
        tickCache = new LruCache<String, ConcurrentHashMap<String, String>>(cacheSize);
        quoteCache = new LruCache<String, ConcurrentHashMap<String, String>>(cacheSize);
        dataCache = new LruCache<String, OhlcResponse>(cacheSize);
    }

    public static MarketCache getInstance() {
        if (instance == null) {
            instance = new MarketCache();
        }
        return instance;
    }
}
