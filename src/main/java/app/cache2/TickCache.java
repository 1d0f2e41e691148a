/*
 * Caches a list of IntradayChartItem for each symbol and fetches intraday ticks while a symbol's
 * list is short. put appends under the object lock, then either trims the list to limit from the
 * front or calls fetch. fetch needs a QuoteRecord in the chart subscriptions and chooses between
 * TickIndexRequest and TickLoader from the market's level and the code's market flag. Either
 * success path sorts the ticks by time and posts an IntradayChartResult to QuoteManager's push
 * handler, and neither writes into entries. get returns copies, while remove and removeAll evict
 * symbols.
 */
package app.cache2;

import android.os.Message;

import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.permission.MarketCodeResolver;
import app.quote.core.model.IntradayChartItem;
import app.data.IntradayChartResult;
import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;
import app.quote.request.TickIndexRequest;
import app.quote.request.TickLoader;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.StockDetailResponse;
import app.callback.TickListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickCache {

    /**
     * Items cached per symbol; inside this class only the synchronized methods read or change the
     * map.
     */
    public final Map<String, List<IntradayChartItem>> entries = new HashMap<>();
    /**
     * Target size for each list: put fetches below it and trims above it, and fetch derives the
     * request's Param from it.
     */
    public int limit = 30;

    public TickCache() {
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the single instance is built on first use of this nested class.
         */
        public static final TickCache INSTANCE = new TickCache();
    }

    /**
     * Does nothing when the symbol has no QuoteRecord; both branches request with the
     * limit-derived param2 and the record's assetType.
     */
    public final void fetch(final String symbol) {
        final QuoteRecord quoteRecord = (QuoteRecord) CommonHelper.getMapValue(symbol, "", ChartSubscriptionManager.getInstance().subscriptions);
        if (quoteRecord != null) {
            String code = CommonHelper.substringAfterIndex(symbol, "", 1);
            // market is the text after the first dot; for example "ABC.XY" gives "XY", and with no
            // dot indexOf returns -1, so market becomes the whole symbol.
            String market = symbol.substring(symbol.indexOf(".") + 1);
            // That market's level, together with the code's market flag, selects the loader below.
            String level = QuoteManager.getInstance().getLevel(market);
            final String param2 = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), this.limit, "");

            // Level-2 markets use the tick index request, everything else the plain tick request
            if (!MarketCodeResolver.getInstance().isMarketEnabled(code) && "level2".equals(level)) {
                // In the level-2 branch a code that is not allowed sends nothing and reports
                // nothing.
                if (MarketCodeResolver.getInstance().isAllowedCode(code)) {
                    TickIndexRequest jConnectHelper = new TickIndexRequest();
                    jConnectHelper.requestTickIndex(symbol, param2, quoteRecord.assetType, new ErrorAwareListener() {
                        @Override
                        public void handleResult(ErrorInfo errorInfo) {
                            int errorCode = errorInfo.code;
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            TickListResponse intradaysResponse = (TickListResponse) baseResponse;
                            // The response ticks are sorted in place by time before they are
                            // wrapped.
                            TickCache.this.sort(intradaysResponse.ticks);
                            IntradayChartResult intradayChartResult = new IntradayChartResult();
                            // setData receives the requested symbol, the sorted ticks and the
                            // symbol carried in the response.
                            intradayChartResult.setData(symbol, intradaysResponse.ticks, intradaysResponse.symbol);
                            Message obtain = Message.obtain();
                            obtain.what = 2;
                            obtain.obj = intradayChartResult;
                            // Posted with what = 2; the cache's entries are not updated here.
                            QuoteManager.getInstance().pushHandler.sendMessage(obtain);
                        }
                    });
                    return;
                }
                return;
            }

            // Reached when the code's market is enabled or the level is not "level2".
            TickLoader jConnectHelper = new TickLoader();
            jConnectHelper.requestTick(symbol, param2, quoteRecord.assetType, new ErrorAwareListener() {
                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    int errorCode = errorInfo.code;
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    StockDetailResponse intradaysResponse = (StockDetailResponse) baseResponse;
                    // Same sort-and-post path as the level-2 branch, but it reads items from a
                    // StockDetailResponse.
                    TickCache.this.sort(intradaysResponse.items);
                    IntradayChartResult intradayChartResult = new IntradayChartResult();
                    intradayChartResult.setData(symbol, intradaysResponse.items, intradaysResponse.symbol);
                    Message obtain = Message.obtain();
                    obtain.what = 2;
                    obtain.obj = intradayChartResult;
                    QuoteManager.getInstance().pushHandler.sendMessage(obtain);
                }
            });
        }
    }

    /**
     * With limit 30, a new symbol given 5 items holds 5 and triggers fetch, while 28 plus 4 makes
     * 32 and drops the two earliest-added items. fetch runs under this lock, and a null items list
     * makes addAll throw.
     */
    public final synchronized void put(String symbol, List<IntradayChartItem> items) {
        List<IntradayChartItem> list = (List) entries.get(symbol);
        if (list == null) {
            list = new ArrayList();
            entries.put(symbol, list);
        }
        list.addAll(items);
        // Request more entries while the cache is below its limit, otherwise drop the oldest
        if (list.size() < limit) {
            fetch(symbol);
            return;
        }
        // A list of exactly limit items skips both fetch and this loop.
        while (list.size() > limit) {
            list.remove(0);
        }
    }

    /**
     * Null or empty arrays are ignored, and unknown symbols are skipped by Map.remove.
     */
    public final synchronized void removeAll(String[] symbols) {
        if (!(symbols == null || symbols.length == 0)) {
            for (String remove : symbols) {
                entries.remove(remove);
            }
        }
    }

    /**
     * Wraps a copy, or an empty list for an unknown symbol, and passes null as the third setData
     * argument where fetch passes the response's symbol.
     */
    public final synchronized IntradayChartResult get(String symbol) {
        List<IntradayChartItem> list = (List) entries.get(symbol);
        IntradayChartResult intradayChartResult = new IntradayChartResult();
        intradayChartResult.setData(symbol, list == null ? new ArrayList() : new ArrayList(list), null);
        return intradayChartResult;
    }

    public final synchronized void remove(String symbol) {
        entries.remove(symbol);
    }

    /**
     * Null or empty lists are left alone; any other list is reordered in place with
     * IntradayItemComparator.
     */
    private void sort(List<IntradayChartItem> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new IntradayItemComparator(this));
        }
    }
}
