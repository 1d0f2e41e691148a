package app.cache2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-code quote figures the chart parser reads: volumeBaseCache is the volume base of a code,
 * the divisor of its volume ratio.
 */
public class QuoteDataCache {
    public static QuoteDataCache instance;

    public final ConcurrentHashMap<String, Double> volumeBaseCache = new ConcurrentHashMap<>();

    public static synchronized QuoteDataCache getInstance() {
        if (instance == null) {
            instance = new QuoteDataCache();
        }
        return instance;
    }
}
