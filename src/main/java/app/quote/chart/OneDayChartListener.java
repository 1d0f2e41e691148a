/*
 * Listener for one-day chart requests: onSuccess casts the response to OhlcResponse and passes it
 * to the loader's mergeOhlc with the item's symbol and "ChartTypeOneDay", while handleResult
 * discards the ErrorInfo.
 */
package app.quote.chart;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcResponse;
import app.quote.model.error.ErrorInfo;

import com.drateto.core.QuoteItem;

public class OneDayChartListener extends ErrorAwareListener {
    public final QuoteDataHandler loader;
    public final QuoteItem item;
    public OneDayChartListener(QuoteDataHandler loader, QuoteItem item){
        this.loader = loader;
        this.item = item;
    }
    @Override
    public void handleResult(ErrorInfo errorInfo) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        OhlcResponse result = (OhlcResponse) response;
        loader.mergeOhlc(result, item.symbol, "ChartTypeOneDay");
    }
}
