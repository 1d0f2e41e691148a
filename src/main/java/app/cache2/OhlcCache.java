/*
 * Holds one LRU cache of OHLCItem lists keyed by string. putOhlc inserts while holding the cache
 * object's monitor, so any code that also synchronizes on ohlcCache is serialized with it.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcCache {
    
    public static OhlcCache instance;
    
    public LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;
    
    public OhlcCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.ohlcCache = new LruCache<>(cacheSize);
    }
    
    public void putOhlc(String key, CopyOnWriteArrayList<OHLCItem> value) {
        synchronized (this.ohlcCache) {
            this.ohlcCache.put(key, value);
        }
    }
}
