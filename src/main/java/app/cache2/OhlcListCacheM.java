/*
 * Holds a single LRU cache of OHLCItem lists keyed by string, limited to maxMemory/1024/8 entries
 * because each entry counts as one.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcListCacheM {

    public static OhlcListCacheM instance;

    // 存儲 OHLC 資料
    public LruCache<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;

    public OhlcListCacheM() {
        // 緩存大小為最大內存(KB)的 1/8
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.ohlcCache = new LruCache<>(cacheSize);
    }

}
