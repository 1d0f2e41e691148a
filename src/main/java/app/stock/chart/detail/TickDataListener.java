package app.stock.chart.detail;

import app.callback.ResponseListener2;
import app.callback.StockDetailResponse;

/** TickLoader's answer: the deals go to the chart page's minute deal list. */
public class TickDataListener extends ResponseListener2<StockDetailResponse> {
    public final StockChartFragment fragment;

    public TickDataListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StockDetailResponse response) {
        StockChartFragment.updateMinDeals(fragment, response.items);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
