/*
 * Callback for an OHLC request made by the stock chart fragment. A non-empty result updates the
 * minute chart with the items and count, requests base data, adds the fragment's push listener to
 * QuoteManager and submits a subscription for the first quote item. Empty results and errors
 * change nothing.
 */
package app.stock.chart.detail;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcResponse;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.quote.model.error.ErrorInfo;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcDataCallback extends ErrorAwareListener {
    public final StockChartFragment quoteScreen;

    public OhlcDataCallback(StockChartFragment quoteScreen) {
        this.quoteScreen = quoteScreen;
    }

    public void onSuccess(BaseResponse result) {
        OhlcResponse ohlcResult = (OhlcResponse) result;
        CopyOnWriteArrayList<OHLCItem> ohlcItems = ohlcResult.ohlcItems;
        if (ohlcItems != null && !ohlcItems.isEmpty()) {
            StockChartFragment.updateMinChart(this.quoteScreen, ohlcItems, ohlcResult.count);
            StockChartFragment.requestBaseData(this.quoteScreen);
            QuoteManager.getInstance().addListener(this.quoteScreen.pushListener2);
            // This reads the fragment's first quote item, so quoteItems must hold at least one
            // entry by the time data arrives.
            ChartSubscriptionManager.getInstance().submitRecordAsync(this.quoteScreen.quoteItems.get(0), "_line");
        }
    }

    public void handleResult(ErrorInfo errorInfo) {
    }
}
