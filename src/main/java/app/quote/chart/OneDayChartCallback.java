/*
 * Callback for one-day chart requests. onSuccess merges the response through the loader under the
 * item's symbol with the "ChartTypeOneDay" tag, and a response that is not an OhlcResponse throws
 * ClassCastException. onError discards the error.
 */
package app.quote.chart;

import app.callback.BaseResponse;
import app.callback.OhlcResponse;
import app.callback.ResponseListener2;

import com.drateto.core.QuoteItem;

public class OneDayChartCallback extends ResponseListener2 {
    public final QuoteDataHandler loader;
    public final QuoteItem item;

    public OneDayChartCallback(QuoteDataHandler loader, QuoteItem item) {
        this.loader = loader;
        this.item = item;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // 将BaseResponse转换为OhlcResponse，并合并到图表数据中
        OhlcResponse result = (OhlcResponse) response;
        loader.mergeOhlc(result, item.symbol, "ChartTypeOneDay");
    }
}
