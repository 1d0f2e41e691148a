/*
 * Empties the tick caches and both parameter caches when a push of its own type arrives, and
 * passes every other type along the chain. Each cache is cleared under its own instance's lock,
 * one after another.
 */
package app.quote.chart;

import app.cache2.ParamCache;
import app.cache2.SecondaryParamCache;
import app.cache2.TickCache;
import app.cache2.TickEtCache;
import app.cache2.TickL2Cache;
import app.cache2.TickRestoreCache;

/**
 * The end of the push handler chain: a "clear" push empties every push cache, any other type
 * goes on to next.
 */
public class ClearHandler extends ChainedHandler {
    public ClearHandler(int handlerType) {
        super(handlerType);
    }

    @Override
    public void handle(String topic, String payload, int type) {
        // A push of another type is handed to next when one is set; with no next it is dropped.
        // The return keeps the caches untouched either way.
        if (handlerType != type) {
            if (next != null) {
                next.handle(topic, payload, type);
            }
            return;
        }
        TickCache tickCache = TickCache.InstanceHolder.INSTANCE;
        // Holding the cache's monitor keeps this clear from interleaving with any code that
        // synchronizes on the same instance.
        synchronized (tickCache) {
            tickCache.entries.clear();
        }
        TickL2Cache l2Cache = TickL2Cache.InstanceHolder.INSTANCE;
        synchronized (l2Cache) {
            l2Cache.entries.clear();
        }
        TickEtCache etCache = TickEtCache.InstanceHolder.INSTANCE;
        synchronized (etCache) {
            etCache.entries.clear();
        }
        TickRestoreCache restoreCache = TickRestoreCache.InstanceHolder.INSTANCE;
        synchronized (restoreCache) {
            restoreCache.entries.clear();
        }
        // Each lock is released before the next is taken, so no two cache locks are ever held
        // together here.
        synchronized (ParamCache.instance) {
            ParamCache.instance.paramMap.clear();
        }
        synchronized (SecondaryParamCache.instance) {
            SecondaryParamCache.instance.paramMap.clear();
        }
    }
}
