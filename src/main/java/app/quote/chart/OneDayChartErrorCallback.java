/*
 * Callback for one-day chart requests: onSuccess casts the response to OhlcResponse and merges it
 * through the loader with the item's symbol and the "ChartTypeOneDay" tag, while onError ignores
 * the code and message.
 */
package app.quote.chart;

import app.callback.BaseResponse;
import app.callback.OhlcResponse;
import app.callback.ResponseListener2;

import com.drateto.core.QuoteItem;

public class OneDayChartErrorCallback extends ResponseListener2 {
    public final QuoteDataHandler loader;
    public final QuoteItem item;
    public OneDayChartErrorCallback(QuoteDataHandler loader, QuoteItem item){
        this.loader = loader;
        this.item = item;
    }
    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        OhlcResponse result = (OhlcResponse) response;
        loader.mergeOhlc(result, item.symbol, "ChartTypeOneDay");
    }
}
