/*
 * Handles a tick-list response for the owning chart. A non-empty list updates the fragment's
 * minute deals, registers its kline callback with QuoteManager, then submits the first quote item
 * with suffix "_ti". Null or empty lists return early, and handleResult takes no action.
 */
package app.stock.chart.detail;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.TickListResponse;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.quote.core.model.IntradayChartItem;
import app.quote.model.error.ErrorInfo;


import java.util.List;

/**
 * Handles quote responses for the current symbol.
 */
public class QuoteDataCallback extends ErrorAwareListener {
    public final StockChartFragment owner;

    public QuoteDataCallback(StockChartFragment chartFragment) {
        this.owner = chartFragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        List<IntradayChartItem> list = ((TickListResponse) response).ticks;
        if (list == null || list.isEmpty()) {
            return;
        }
        StockChartFragment.updateMinDeals(owner, list);
        QuoteManager.getInstance().addListener(owner.klineCallback);
        // quoteItems must hold at least one item when ticks arrive.
        ChartSubscriptionManager.getInstance().submitRecordAsync(owner.quoteItems.get(0), "_ti");
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {

    }
}
