/*
 * Unsubscribes a batch of codes for one topic suffix on a worker thread. It clears the cache that
 * matches the suffix and drops the owner's subscription entries and K-line listeners. It then
 * hands both the bare codes and the suffixed codes to BaseTcpManager.removeCodes. All fields are
 * fixed at construction, and any exception thrown during the run is swallowed, so a failed removal
 * is silent.
 */
package app.dns.hosts;

import app.cache2.ParamCache;
import app.cache2.SecondaryParamCache;
import app.cache2.TickCache;
import app.cache2.TickEtCache;
import app.cache2.TickL2Cache;
import app.cache2.TickRestoreCache;
import app.quote.sdk.chart.TaskRegistry;
import app.quote.kline.StockUtils;
import app.quote.model.kline.KLineKey;

public class FetchTask implements Runnable {
    public final String[] codes;
    public final BaseTcpManager owner;
    public final int mode;
    public final String market;
    public final String suffix;

    public FetchTask(BaseTcpManager tcpManager, String[] codes, String suffix, int mode, String market) {
        owner = tcpManager;
        this.codes = codes;
        this.suffix = suffix;
        this.mode = mode;
        this.market = market;
    }

    @Override
    public void run() {
        String tag = owner.tag;
        try {
            String[] requestCodes = new String[codes.length];
            // Stays empty for the "_" and "_kLine" suffixes, so their request codes are the bare
            // codes. For any other suffix it becomes the suffix itself, e.g. code 600000 with
            // "_ti" gives request code 600000_ti and clears that code from TickCache.
            String extraInfo = "";
            if (!"_".equals(this.suffix)) {
                if (!"_kLine".equals(this.suffix)) {
                    extraInfo = this.suffix;
                    if ("_ti".equals(this.suffix)) {
                        TickCache.InstanceHolder.INSTANCE.removeAll(this.codes);
                    } else if ("_t".equals(this.suffix)) {
                        TickL2Cache.InstanceHolder.INSTANCE.removeAll(this.codes);
                    } else if ("_bs".equals(extraInfo)) {
                        ParamCache.instance.removeAll(this.codes);
                    } else if ("_e".equals(this.suffix)) {
                        TickEtCache.InstanceHolder.INSTANCE.removeAll(this.codes);
                    } else if ("_te".equals(this.suffix)) {
                        TickRestoreCache.InstanceHolder.INSTANCE.removeAll(this.codes);
                    } else if (this.suffix.startsWith("$") && this.suffix.endsWith("_bs")) {
                        // Only the first code is used here, keyed as that code plus the whole
                        // suffix.
                        SecondaryParamCache.instance.removeSecondaryParams(this.codes[0] + this.suffix);
                    }
                } else {
                    // K-line listeners are keyed by mode, market and code, so each code's listener
                    // and its code_kLine subscription are removed here rather than in the suffix
                    // loop below.
                    for (int i = 0; i < this.codes.length; i++) {
                        KLineKey kLineKey = new KLineKey(this.mode, this.market, this.codes[i]);
                        owner.listenerMap.remove(kLineKey);
                        owner.subscriptions.remove(this.codes[i] + "_kLine");
                    }
                }
            }

            for (int i = 0; i < this.codes.length; i++) {
                // For "_line", a code whose stored subscription is in a special market also has
                // its task-<code> entry removed from TaskRegistry. This lookup has to run before
                // the subscription entry is removed just below.
                if ("_line".equals(this.suffix) && owner.subscriptions.get(this.codes[i] + extraInfo) != null
                        && StockUtils.isSpecialMarket(owner.subscriptions.get(this.codes[i] + extraInfo).market)) {
                    TaskRegistry.INSTANCE.remove("task-" + this.codes[i]);
                }
                requestCodes[i] = this.codes[i] + extraInfo;
                owner.subscriptions.remove(this.codes[i] + extraInfo);
            }
            // Passes the bare codes and the request codes built from them in the same order, so
            // index i refers to the same code in both arrays.
            BaseTcpManager.removeCodes(owner, this.codes, requestCodes, this.suffix);
        } catch (Exception ignored) {
        }
    }
}
