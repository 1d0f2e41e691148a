/*
 * Routes reads and writes of chart data to separate caches chosen by a type or period string. The
 * chart types "ChartTypeOneDay" and "ChartTypeFiveDay" map to the MarketDataCache and MarketCache
 * singletons. Those singletons keep data, ohlc, tick and quote entries per code. K-line periods
 * such as "dayk" or "m5" each map to one OhlcCache or OhlcListCache singleton, which is created on
 * first use. A separate instance map, keyed by the caller's key, holds bars outside that routing.
 * Each switch on a null type string throws NullPointerException, as Java's string switch does.
 */
package app.dortetra;

import app.cache2.MarketCache;
import app.cache2.MarketDataCache;
import app.cache2.OhlcListCacheG;
import app.cache2.OhlcListCacheH;
import app.cache2.OhlcListCacheK;
import app.cache2.OhlcListCacheL;
import app.cache2.OhlcListCacheM;
import app.cache2.OhlcListCacheN;
import app.cache2.OhlcListCacheO;
import app.cache2.OhlcCache;
import app.cache2.OhlcListCacheP;
import app.cache2.OhlcListCacheQ;
import app.callback.OhlcResponse;

import com.drateto.core.OHLCItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存图表数据
 */
public class DorteTra {

    /**
     * Set by getInstance on its first call. The constructor is public, so other instances can
     * exist; they share the static caches but not barsByKey.
     */
    public static DorteTra instance;

    public DorteTra() {
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static DorteTra getInstance() {
        if (null == instance) {
            synchronized (DorteTra.class) {
                if (null == instance) {
                    instance = new DorteTra();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored response for code from the data cache of the matching chart type, and
     * null for any other type. The argument order here is (code, type), unlike most methods below.
     */
    public OhlcResponse getStockInfo(String code, String type) {
        OhlcResponse data = null;
        switch (type) {
            case "ChartTypeOneDay":
                data = MarketDataCache.getInstance().dataCache.get(code);
                return data;
            case "ChartTypeFiveDay":
                data = MarketCache.getInstance().dataCache.get(code);
                return data;
            default:
                break;
        }
        return data;
    }

    /**
     * For the two chart types, returns whatever that type's ohlc cache holds for code. An unknown
     * type returns the empty list created on entry, not null.
     */
    public CopyOnWriteArrayList<OHLCItem> getBars(String type, String code) {
        CopyOnWriteArrayList<OHLCItem> data = new CopyOnWriteArrayList<>();
        switch (type) {
            case "ChartTypeOneDay":
                data = MarketDataCache.getInstance().ohlcCache.get(code);
                return data;
            case "ChartTypeFiveDay":
                data = MarketCache.getInstance().ohlcCache.get(code);
                return data;
            default:
                break;
        }
        return data;
    }

    /**
     * Covers the two chart types plus every K-line period: dayk goes to OhlcCache, weekk to
     * OhlcListCacheP, monthk to OhlcListCacheO, yeark to OhlcListCacheQ, m1 to OhlcListCacheK, m5
     * to OhlcListCacheM, m15 to OhlcListCacheH, m30 to OhlcListCacheL, m60 to OhlcListCacheN and
     * m120 to OhlcListCacheG. An unknown period returns a new empty list.
     */
    public CopyOnWriteArrayList<OHLCItem> getBarsByPeriod(String period, String code) {
        switch (period) {
            case "ChartTypeOneDay":
                return MarketDataCache.getInstance().ohlcCache.get(code);
            case "ChartTypeFiveDay":
                return MarketCache.getInstance().ohlcCache.get(code);
            case "dayk":
                // Creating the instance when absent keeps the lookup from dereferencing null if
                // nothing was stored for this period yet. The same step repeats for each period
                // below.
                if (OhlcCache.instance == null) {
                    OhlcCache.instance = new OhlcCache();
                }
                return OhlcCache.instance.ohlcCache.get(code);
            case "weekk":
                if (OhlcListCacheP.instance == null) {
                    OhlcListCacheP.instance = new OhlcListCacheP();
                }
                return OhlcListCacheP.instance.ohlcCache.get(code);
            case "monthk":
                if (OhlcListCacheO.instance == null) {
                    OhlcListCacheO.instance = new OhlcListCacheO();
                }
                return OhlcListCacheO.instance.ohlcCache.get(code);
            case "yeark":
                if (OhlcListCacheQ.instance == null) {
                    OhlcListCacheQ.instance = new OhlcListCacheQ();
                }
                return OhlcListCacheQ.instance.ohlcCache.get(code);
            case "m1":
                if (OhlcListCacheK.instance == null) {
                    OhlcListCacheK.instance = new OhlcListCacheK();
                }
                return OhlcListCacheK.instance.ohlcCache.get(code);
            case "m5":
                if (OhlcListCacheM.instance == null) {
                    OhlcListCacheM.instance = new OhlcListCacheM();
                }
                return OhlcListCacheM.instance.ohlcCache.get(code);
            case "m15":
                if (OhlcListCacheH.instance == null) {
                    OhlcListCacheH.instance = new OhlcListCacheH();
                }
                return OhlcListCacheH.instance.ohlcCache.get(code);
            case "m30":
                if (OhlcListCacheL.instance == null) {
                    OhlcListCacheL.instance = new OhlcListCacheL();
                }
                return OhlcListCacheL.instance.ohlcCache.get(code);
            case "m60":
                if (OhlcListCacheN.instance == null) {
                    OhlcListCacheN.instance = new OhlcListCacheN();
                }
                return OhlcListCacheN.instance.ohlcCache.get(code);
            case "m120":
                if (OhlcListCacheG.instance == null) {
                    OhlcListCacheG.instance = new OhlcListCacheG();
                }
                return OhlcListCacheG.instance.ohlcCache.get(code);
            default:
                break;
        }
        return new CopyOnWriteArrayList<>();
    }

    /**
     * Reads the string field map from the tick cache of the chart type. tableName takes the same
     * chart type strings as the other methods, and an unmatched type returns a new empty map.
     */
    public ConcurrentHashMap<String, String> getFieldMap(String tableName, String code) {
        switch (tableName) {
            case "ChartTypeOneDay":
                return MarketDataCache.getInstance().tickCache.get(code);
            case "ChartTypeFiveDay":
                return MarketCache.getInstance().tickCache.get(code);
        }

        return new ConcurrentHashMap<>();
    }

    /**
     * Same routing as getFieldMap, but reads the quote cache.
     */
    public ConcurrentHashMap<String, String> getExtraMap(String type, String code) {
        switch (type) {
            case "ChartTypeOneDay":
                return MarketDataCache.getInstance().quoteCache.get(code);
            case "ChartTypeFiveDay":
                return MarketCache.getInstance().quoteCache.get(code);
        }

        return new ConcurrentHashMap<>();
    }

    /**
     * Only ChartTypeOneDay stores a price; any other type does nothing.
     */
    public void putPrice(String type, String code, double value) {
        switch (type) {
            case "ChartTypeOneDay":
                MarketDataCache.getInstance().priceCache.put(code, value);
                return;
        }
    }

    /**
     * Stores bars under code using the same type and period mapping as getBarsByPeriod. An unknown
     * type is ignored.
     */
    public void putBars(String type, String code, CopyOnWriteArrayList<OHLCItem> value) {
        switch (type) {
            case "ChartTypeOneDay": {
                MarketDataCache marketDataCache = MarketDataCache.getInstance();
                // Null bars are dropped for the two chart types only; the period branches below
                // pass value on without a check.
                if (value != null) {
                    marketDataCache.ohlcCache.put(code, value);
                }
                return;
            }
            case "ChartTypeFiveDay": {
                MarketCache marketCache = MarketCache.getInstance();
                if (value != null) {
                    marketCache.ohlcCache.put(code, value);
                }
                return;
            }
            case "dayk":
                if (OhlcCache.instance == null) {
                    OhlcCache.instance = new OhlcCache();
                }
                // The daily cache is written through putOhlc rather than through its ohlcCache
                // map, unlike every other period.
                OhlcCache.instance.putOhlc(code, value);
                return;
            case "weekk":
                if (OhlcListCacheP.instance == null) {
                    OhlcListCacheP.instance = new OhlcListCacheP();
                }
                OhlcListCacheP.instance.ohlcCache.put(code, value);
                return;
            case "monthk":
                if (OhlcListCacheO.instance == null) {
                    OhlcListCacheO.instance = new OhlcListCacheO();
                }
                OhlcListCacheO.instance.ohlcCache.put(code, value);
                return;
            case "m1":
                if (OhlcListCacheK.instance == null) {
                    OhlcListCacheK.instance = new OhlcListCacheK();
                }
                OhlcListCacheK.instance.ohlcCache.put(code, value);
                return;
            case "m5":
                if (OhlcListCacheM.instance == null) {
                    OhlcListCacheM.instance = new OhlcListCacheM();
                }
                OhlcListCacheM.instance.ohlcCache.put(code, value);
                return;
            case "m15":
                if (OhlcListCacheH.instance == null) {
                    OhlcListCacheH.instance = new OhlcListCacheH();
                }
                OhlcListCacheH.instance.ohlcCache.put(code, value);
                return;
            case "m30":
                if (OhlcListCacheL.instance == null) {
                    OhlcListCacheL.instance = new OhlcListCacheL();
                }
                OhlcListCacheL.instance.ohlcCache.put(code, value);
                return;
            case "m60":
                if (OhlcListCacheN.instance == null) {
                    OhlcListCacheN.instance = new OhlcListCacheN();
                }
                OhlcListCacheN.instance.ohlcCache.put(code, value);
                return;
            case "m120":
                if (OhlcListCacheG.instance == null) {
                    OhlcListCacheG.instance = new OhlcListCacheG();
                }
                OhlcListCacheG.instance.ohlcCache.put(code, value);
                return;
            case "yeark":
                if (OhlcListCacheQ.instance == null) {
                    OhlcListCacheQ.instance = new OhlcListCacheQ();
                }
                OhlcListCacheQ.instance.ohlcCache.put(code, value);
                return;
        }
    }

    /**
     * Writes into the chart type's tick cache. The return and the break end at the same place, so
     * both types behave alike, and any other type is ignored.
     */
    public void putFieldMap(String type, String code, ConcurrentHashMap<String, String> value) {
        switch (type) {
            case "ChartTypeOneDay":
                MarketDataCache.getInstance().tickCache.put(code, value);
                return;
            case "ChartTypeFiveDay":
                MarketCache.getInstance().tickCache.put(code, value);
                break;
            default:
                break;
        }
    }

    /**
     * Same as putFieldMap, but for the quote cache.
     */
    public void putExtraMap(String type, String code, ConcurrentHashMap<String, String> value) {
        switch (type) {
            case "ChartTypeOneDay":
                MarketDataCache.getInstance().quoteCache.put(code, value);
                return;
            case "ChartTypeFiveDay":
                MarketCache.getInstance().quoteCache.put(code, value);
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the stored response and leaves the code's bars, tick and quote entries in
     * place; clearCache drops all of them. The argument order is (code, type).
     */
    public void removeData(String code, String type) {
        switch (type) {
            case "ChartTypeOneDay":
                MarketDataCache.getInstance().dataCache.remove(code);
                return;
            case "ChartTypeFiveDay":
                MarketCache.getInstance().dataCache.remove(code);
                break;
            default:
                break;
        }
    }

    /**
     * Drops every cached entry for code under the chart type. One-day entries go through
     * MarketDataCache.removeKey, while five-day entries are removed from the ohlc, tick, quote and
     * data maps one at a time.
     */
    public void clearCache(String type, String code) {
        switch (type) {
            case "ChartTypeOneDay":
                MarketDataCache.getInstance().removeKey(code);
                return;
            case "ChartTypeFiveDay": {
                MarketCache marketCache = MarketCache.getInstance();
                marketCache.ohlcCache.remove(code);
                marketCache.tickCache.remove(code);
                marketCache.quoteCache.remove(code);
                marketCache.dataCache.remove(code);
                break;
            }
            default:
                break;
        }
    }

    /**
     * K-line bars kept by a caller's key (KlineParser's cache key, a code), apart from the
     * per-type and per-period caches above.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> barsByKey = new ConcurrentHashMap<>();

    /**
     * Reads barsByKey only, so bars stored here are never seen by getBars or getBarsByPeriod.
     * Returns null when nothing is stored under key.
     */
    public CopyOnWriteArrayList<OHLCItem> getList(String key) {
        return barsByKey.get(key);
    }

    /**
     * Replaces any list already stored under key. ConcurrentHashMap rejects null keys and values,
     * so a null key or null bars throws NullPointerException.
     */
    public void put(String key, CopyOnWriteArrayList<OHLCItem> bars) {
        barsByKey.put(key, bars);
    }

    /**
     * Removing an absent key does nothing.
     */
    public void remove(String key) {
        barsByKey.remove(key);
    }
}
