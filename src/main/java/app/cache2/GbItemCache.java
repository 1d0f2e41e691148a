/*
 * Holds an LRU cache of GBItem lists keyed by string, capped at maxMemory/1024/8 entries because
 * each entry counts as one.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.drateto.core.parser.GBItem;

import java.util.ArrayList;

public class GbItemCache {
    
    public static GbItemCache instance;
    
    public LruCache<String, ArrayList<GBItem>> gbCache;
    
    public GbItemCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.gbCache = new LruCache<String, ArrayList<GBItem>>(cacheSize);
    }
}
