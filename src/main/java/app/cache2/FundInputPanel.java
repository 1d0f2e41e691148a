/*
 * Caches a list of OneDayChartItem for each symbol and fetches more from the "/tick_l2" endpoint
 * while a symbol's list is short. put appends items under the object lock, then either trims the
 * list to limit or calls fetch. fetch looks up the symbol's QuoteRecord in the chart
 * subscriptions, checks the code against MarketCodeResolver and sends the request through a
 * TickSender. A successful response is sorted by time and posted to QuoteManager's push handler as
 * a OneDayChartResult, and is not written into entries here. get hands out copies, while remove
 * and removeAll evict symbols.
 */
package app.cache2;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.permission.MarketCodeResolver;
import app.quote.core.model.OneDayChartItem;
import app.data.OneDayChartResult;
import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;
import app.quote.request.TickCallback;
import app.quote.request.TickSender;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.ItemListResponse;
import app.quote.kline.StockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundInputPanel {

    /**
     * Items cached per symbol; inside this class they are read and changed only by the
     * synchronized methods below.
     */
    public final Map<String, List<OneDayChartItem>> entries = new HashMap<>();
    /**
     * Target size for each symbol's list: put fetches while a list is shorter and trims any
     * excess, and fetch builds the request's Param value from it.
     */
    public int limit = 30;

    /**
     * The config argument is not read; the singleton passes null.
     */
    public FundInputPanel(FundInputPanelConfig config) {
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first used, and JVM class
     * initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static final FundInputPanel INSTANCE = new FundInputPanel((FundInputPanelConfig) null);
    }

    /**
     * Returns without a request or status when the symbol has no QuoteRecord or fails the first
     * isAllowedCode check. Later failures go to wrapCallback through deliverStatus, except a code
     * that is neither allowed nor market-enabled, for which nothing is sent.
     */
    public final void fetch(final String symbol) {
        final QuoteRecord quoteRecord = (QuoteRecord) CommonHelper.getMapValue(symbol, "", ChartSubscriptionManager.getInstance().subscriptions);
        if (quoteRecord == null) {
            return;
        }
        // param is used only for the permission gate just below.
        final String param = CommonHelper.substringAfterIndex(symbol, "", 1);
        final String param2 = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), this.limit, "");

        if (MarketCodeResolver.getInstance().isAllowedCode(param)) {
            final TickSender tickSender = new TickSender();
            final String assetType = quoteRecord.assetType;

            // Used by every status path and wrapped by TickCallback for the real request;
            // handleResult only reads the error code.
            ErrorAwareListener wrapCallback = new ErrorAwareListener() {
                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    int code = errorInfo.code;
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    ItemListResponse tickLevelsResponse = (ItemListResponse) baseResponse;
                    // The response list is sorted in place by parsed time before it is posted, so
                    // consumers receive ascending items.
                    FundInputPanel.this.sort(tickLevelsResponse.items);

                    // Posted to the push handler with message code 4.
                    QuoteManager.getInstance().pushHandler.obtainMessage(4, new OneDayChartResult(symbol, tickLevelsResponse.items)).sendToTarget();
                }
            };

            // An empty symbol is reported as status -4 before any request is built.
            if (TextUtils.isEmpty(symbol)) {
                tickSender.deliverStatus(wrapCallback, -4, "");
                return;
            }

            // Futures codes are rejected with status -1005 even though the earlier permission
            // check passed.
            if (StockUtils.isFuturesCode(symbol)) {
                tickSender.deliverStatus(wrapCallback, -1005, "");
                return;
            }

            String code = CommonHelper.substringAfterIndex(symbol, "", 1);

            // Only codes that StockUtils treats as A-share codes for the record's assetType go on
            // to the request.
            if (!StockUtils.isAshareCode(code, assetType)) {
                tickSender.deliverStatus(wrapCallback, -4, "");
                return;
            }

            if (MarketCodeResolver.getInstance().isAllowedCode(code)) {
                TickCallback callback = new TickCallback(tickSender, symbol, assetType, wrapCallback);
                String permis;
                try {
                    // formatCode yields the permis value; a null result becomes status 9999, and
                    // any exception it throws becomes status -4.
                    permis = MarketCodeResolver.getInstance().formatCode(symbol);
                    if (permis == null) {
                        tickSender.deliverStatus(wrapCallback, 9999, "No Permission");
                        return;
                    }
                } catch (Exception e) {
                    // A failed permission lookup is reported like an invalid symbol
                    tickSender.deliverStatus(wrapCallback, -4, "");
                    return;
                }
                // Request parameters as name/value pairs: the app key token, the full symbol, the
                // limit-derived Param and permis.
                String[][] args = new String[][]{new String[]{"Token", DeviceInfo.appKeyPrefix}, new String[]{"Symbol", symbol}, new String[]{"Param", param2}, new String[]{"permis", permis}};
                // The request tag is the standard code derived from permis, and callback wraps
                // wrapCallback together with the symbol and assetType.
                tickSender.sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(permis), "/tick_l2", args, callback, tickSender.path);
            } else if (MarketCodeResolver.getInstance().isMarketEnabled(code)) {
                tickSender.deliverStatus(wrapCallback, 9999, "No Permission");
            }
        }
    }

    /**
     * Returns a copy of the cached list, so callers can change it without touching the cache; an
     * unknown symbol yields an empty list, never null.
     */
    public final synchronized OneDayChartResult get(String symbol) {
        List<OneDayChartItem> list = (List) this.entries.get(symbol);
        if (list == null) {
            return new OneDayChartResult(symbol, new ArrayList());
        }
        return new OneDayChartResult(symbol, new ArrayList(list));
    }

    /**
     * Example with limit 30: a new symbol given 10 items holds 10, so fetch is called; a list of
     * 25 given 10 more holds 35, so the five earliest-added items are removed from index 0,
     * leaving 30. fetch runs while this lock is held, and items must not be null because addAll
     * throws on null.
     */
    public final synchronized void put(String symbol, List<OneDayChartItem> items) {
        List<OneDayChartItem> list = (List) this.entries.get(symbol);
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
        // A list of exactly limit items skips both fetch and this loop.
        while (list.size() > this.limit) {
            list.remove(0);
        }
    }

    /**
     * A null or empty array is ignored, and names not in the map are simply not found by
     * Map.remove.
     */
    public final synchronized void removeAll(String[] strArr) {
        if (!(strArr == null || strArr.length == 0)) {
            for (String remove : strArr) {
                this.entries.remove(remove);
            }
        }
    }

    public final synchronized void remove(String symbol) {
        this.entries.remove(symbol);
    }

    /**
     * Null or empty lists are left alone; any other list is reordered in place, ascending by time,
     * with TickTimeComparator.
     */
    private void sort(List<OneDayChartItem> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new TickTimeComparator(this));
        }
    }
}
