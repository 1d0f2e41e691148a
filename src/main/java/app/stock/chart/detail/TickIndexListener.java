package app.stock.chart.detail;

import app.callback.ResponseListener2;
import app.callback.TickListResponse;

/** TickIndexRequest's answer: the ticks go to the chart page's minute deal list. */
public class TickIndexListener extends ResponseListener2<TickListResponse> {
    public final StockChartFragment fragment;

    public TickIndexListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TickListResponse response) {
        StockChartFragment.updateMinDeals(fragment, response.ticks);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
