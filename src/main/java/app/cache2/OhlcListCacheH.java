/*
 * Holds one LRU cache of OHLCItem lists keyed by string, whose capacity of maxMemory/1024/8 counts
 * entries since sizeOf is not overridden.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcListCacheH {
    
    public static OhlcListCacheH instance;
    
    public LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;
    
    public OhlcListCacheH() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.ohlcCache = new LruCache<>(cacheSize);
    }
}
