/*
 * Maps each symbol to its own HashMap of PriceBookEntry objects in one eagerly created shared
 * instance, with every method locking that instance.
 */
package app.cache2;

import java.util.HashMap;

import app.quote.core.model.PriceBookEntry;

public class SecondaryParamCache {

    public static SecondaryParamCache instance = new SecondaryParamCache();

    // 按代碼緩存的 HashMap
    public final HashMap<String, HashMap<String, PriceBookEntry>> paramMap = new HashMap<>();

    public SecondaryParamCache() {

    }

    public synchronized HashMap<String, PriceBookEntry> getSecondaryParams(String symbol) {
        return paramMap.get(symbol);
    }

    public synchronized void putSecondaryParams(String key, HashMap<String, PriceBookEntry> params) {
        // 直接存入
        paramMap.put(key, params);
    }

    // 批量移除
    public synchronized void removeSecondaryAll(String[] symbols) {
        // A null array is ignored; each listed symbol is removed in turn, and symbols that are not
        // present are skipped.
        if (symbols == null) return;

        for (String symbol : symbols) {
            paramMap.remove(symbol);
        }
    }

    public synchronized void removeSecondaryParams(String symbol) {
        paramMap.remove(symbol);
    }

}
