/*
 * Caches a list of DetailItem for each symbol and fetches more from the "/tick_et" endpoint
 * through a DetailSender. put appends under the object lock and either trims the list to limit or
 * calls fetch. fetch requires a QuoteRecord and a whitelisted code, then checks for a non-empty
 * A-share symbol before sending. A successful response is sorted by time and posted to
 * QuoteManager's push handler as a FiveDayChartResult with message code 10. get returns copies,
 * and remove and removeAll evict symbols.
 */
package app.cache2;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.permission.MarketCodeResolver;
import app.quote.model.DetailItem;
import app.data.FiveDayChartResult;
import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;
import app.quote.request.DetailCallback;
import app.quote.request.DetailSender;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.LevelListResponse;
import app.quote.kline.StockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickEtCache {

    /**
     * Items cached per symbol; inside this class only the synchronized methods read or change the
     * map.
     */
    public final Map<String, List<DetailItem>> entries = new HashMap<>();
    /**
     * Target list size that put enforces and fetch uses to build Param.
     */
    public int limit = 30;

    public TickEtCache() {
    }

    public static class InstanceHolder {
        public static final TickEtCache INSTANCE = new TickEtCache();
    }

    /**
     * Sends no request and no status when there is no QuoteRecord or the code fails the first
     * isWhitelisted check.
     */
    public final void fetch(final String symbol) {
        final QuoteRecord quoteRecord = (QuoteRecord) CommonHelper.getMapValue(symbol, "", ChartSubscriptionManager.getInstance().subscriptions);
        if (quoteRecord != null) {
            final String code = CommonHelper.substringAfterIndex(symbol, "", 1);
            final String param2 = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), this.limit, "");

            if (MarketCodeResolver.getInstance().isWhitelisted(code)) {
                final DetailSender detailSender = new DetailSender();
                final String assetType = quoteRecord.assetType;
                ErrorAwareListener listener = new ErrorAwareListener() {

                    @Override
                    public void handleResult(ErrorInfo errorInfo) {
                        int errorCode = errorInfo.code;
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        LevelListResponse response = (LevelListResponse) baseResponse;
                        TickEtCache.this.sort(response.levels);
                        // Posted to the push handler with message code 10; entries are not updated
                        // here.
                        QuoteManager.getInstance().pushHandler.obtainMessage(10, new FiveDayChartResult(symbol, response.levels)).sendToTarget();
                    }
                };
                // An empty symbol, or a code that is not an A-share code for assetType, falls
                // through to status -4 below.
                if (!TextUtils.isEmpty(symbol)) {
                    String code2 = CommonHelper.substringAfterIndex(symbol, "", 1);
                    if (StockUtils.isAshareCode(code2, assetType)) {
                        if (MarketCodeResolver.getInstance().isWhitelisted(code2)) {
                            // marketCode becomes the permis argument, and the plus-suffixed code
                            // becomes the request tag.
                            String marketCode = MarketCodeResolver.getInstance().toMarketSuffix(code2);
                            String appended = MarketCodeResolver.getInstance().getPlusSuffix(code2);

                            String[][] args = new String[][]{new String[]{"Token", DeviceInfo.appKeyPrefix}, new String[]{"Symbol", symbol}, new String[]{"Param", param2}, new String[]{"permis", marketCode}};
                            // DetailCallback receives the bare code, while the request arguments
                            // carry the full symbol.
                            DetailCallback callback = new DetailCallback(detailSender, code, assetType, listener);
                            detailSender.sendRequestWithTag(appended, "/tick_et", args, callback, "");
                            return;
                        }
                        // An A-share code that fails the whitelist here is reported as 9999 "No
                        // Permission".
                        detailSender.deliverStatus(listener, 9999, "No Permission");
                        return;
                    }
                }
                detailSender.deliverStatus(listener, -4, "");
            }
        }
    }

    /**
     * Returns a copy of the cached list, or an empty list for an unknown symbol, so callers never
     * get null or the cached list itself.
     */
    public final synchronized FiveDayChartResult get(String symbol) {
        List list;
        list = (List) this.entries.get(symbol);
        if (list == null) {
            return new FiveDayChartResult(symbol, new ArrayList());
        }
        return new FiveDayChartResult(symbol, new ArrayList(list));
    }

    /**
     * With limit 30, 20 cached items plus 15 new ones give 35, so the five earliest-added items
     * are removed; a total under 30 calls fetch while this lock is held.
     */
    public final synchronized void put(String symbol, List<DetailItem> items) {
        List<DetailItem> list = (List) this.entries.get(symbol);
        if (list == null) {
            list = new ArrayList();
            this.entries.put(symbol, list);
        }
        list.addAll(items);
        // Request more entries while the cache is below its limit, otherwise drop the oldest
        if (list.size() < this.limit) {
            fetch(symbol);
            return;
        }
        while (list.size() > this.limit) {
            list.remove(0);
        }
    }

    /**
     * Null or empty arrays are ignored.
     */
    public final synchronized void removeAll(String[] symbols) {
        if (!(symbols == null || symbols.length == 0)) {
            for (String remove : symbols) {
                this.entries.remove(remove);
            }
        }
    }

    public final synchronized void remove(String symbol) {
        this.entries.remove(symbol);
    }

    /**
     * Null or empty lists are left alone; any other list is sorted in place with TickEtComparator.
     */
    private void sort(List<DetailItem> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new TickEtComparator(this));
        }
    }
}
