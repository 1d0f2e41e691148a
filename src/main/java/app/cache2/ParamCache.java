/*
 * Maps each symbol to its own HashMap of BidAskEntry objects in one eagerly created shared
 * instance, with every method locking that instance.
 */
package app.cache2;

import java.util.HashMap;

import app.quote.core.model.BidAskEntry;

public class ParamCache {

    public static ParamCache instance = new ParamCache();

    // 按代碼緩存的 HashMap
    public final HashMap<String, HashMap<String, BidAskEntry>> paramMap = new HashMap<>();

    public ParamCache() {

    }

    /**
     * Returns the stored inner map itself, or null if there is none, so callers share it and can
     * change it outside this lock.
     */
    public synchronized HashMap<String, BidAskEntry> getParams(String symbol) {
        return paramMap.get(symbol);
    }

    public synchronized void putParams(String key, HashMap<String, BidAskEntry> params) {
        // 直接存入
        paramMap.put(key, params);
    }

    // 批量移除
    public synchronized void removeAll(String[] symbols) {
        if (symbols == null) return;

        for (String symbol : symbols) {
            paramMap.remove(symbol);
        }
    }

    public synchronized void removeParams(String symbol) {
        paramMap.remove(symbol);
    }

}
