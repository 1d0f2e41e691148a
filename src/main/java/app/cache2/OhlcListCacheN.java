/*
 * Holds one LRU cache of OHLCItem lists keyed by string; its capacity of maxMemory/1024/8 counts
 * entries, since sizeOf is not overridden.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcListCacheN {

    public static OhlcListCacheN instance;

    // 存儲 OHLC 資料
    public LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;

    public OhlcListCacheN() {
        // 緩存大小為最大內存(KB)的 1/8
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.ohlcCache = new LruCache<>(cacheSize);
    }

}
