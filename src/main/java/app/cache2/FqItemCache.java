/*
 * Holds one process-wide LRU cache of FQItem lists keyed by string, created lazily by getInstance.
 * Since sizeOf is not overridden, its capacity of maxMemory/1024/8 limits the number of entries.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.parser.FQItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class FqItemCache {
    
    public static FqItemCache instance;
    
    public LruCache<String, CopyOnWriteArrayList<FQItem>> fqCache;
    
    public FqItemCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.fqCache = new LruCache<String, CopyOnWriteArrayList<FQItem>>(cacheSize);
    }
    
    public static FqItemCache getInstance() {
        if (instance == null) {
            instance = new FqItemCache();
        }
        return instance;
    }
}
