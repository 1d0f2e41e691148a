package app.stock.chart.detail;

import app.callback.OhlcResponse;
import app.callback.ResponseListener2;

/** The one-day chart's answer: its bars go to the chart page's minute chart. */
public class DayChartListener extends ResponseListener2<OhlcResponse> {
    public final StockChartFragment fragment;

    public DayChartListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OhlcResponse response) {
        StockChartFragment.updateMinChart(fragment, response.ohlcItems, response.count);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
