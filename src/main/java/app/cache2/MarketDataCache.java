package app.cache2;

import b.e.f_2;

import com.drateto.core.OHLCItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.OhlcResponse;

/**
 * 市場緩存單例管理類，用於存儲和管理市場數據
 */
public class MarketDataCache {
    public static MarketDataCache instance;
    
    // 存儲市場數據
    public f_2<String, CopyOnWriteArrayList<OHLCItem>> ohlcCache;
    public f_2<String, ConcurrentHashMap<String, String>> tickCache;
    public f_2<String, ConcurrentHashMap<String, String>> quoteCache;
    public f_2<String, OhlcResponse> dataCache;
    public f_2<String, Double> priceCache;
    
    public MarketDataCache() {
        // 緩存大小為最大內存(KB)的 1/10
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 10;
        // All five caches share one capacity, max heap in KB / 10. A 512 MB heap gives 52428.
        ohlcCache = new f_2<String, CopyOnWriteArrayList<OHLCItem>>(cacheSize);
        tickCache = new f_2<String, ConcurrentHashMap<String, String>>(cacheSize);
        quoteCache = new f_2<String, ConcurrentHashMap<String, String>>(cacheSize);
        dataCache = new f_2<String, OhlcResponse>(cacheSize);
        priceCache = new f_2<String, Double>(cacheSize);
    }
    
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static MarketDataCache getInstance() {
        if (instance == null) {
            instance = new MarketDataCache();
        }
        return instance;
    }

    /**
     * Drops the key from all five caches at once, so no stale entry stays behind in any one of
     * them.
     */
    public void removeKey(String key) {
        ohlcCache.remove(key);
        tickCache.remove(key);
        quoteCache.remove(key);
        dataCache.remove(key);
        priceCache.remove(key);
    }
}
