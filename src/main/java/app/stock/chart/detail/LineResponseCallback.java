/*
 * Hands the bars of each successful line request to StockChartFragment.updateKLines, together with
 * the chart page held by this callback.
 */
package app.stock.chart.detail;

import app.callback.ResponseListener2;
import app.quote.net.line.OHLCResult;

/** LineRequest's answer: its bars go to the chart page's K-line chart. */
public class LineResponseCallback extends ResponseListener2<OHLCResult> {
    /**
     * The chart page whose K-line chart gets the bars. It is set once, in the constructor.
     */
    public final StockChartFragment fragment;

    public LineResponseCallback(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only result.items is passed on; the rest of the OHLCResult is not read here.
     */
    @Override
    public void onSuccess(OHLCResult result) {
        StockChartFragment.updateKLines(fragment, result.items);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
