package app.stock.chart.detail;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.FlagResponse;
import app.quote.model.error.ErrorInfo;

public class ResultCallback extends ErrorAwareListener {
    public final StockChartFragment owner;

    public ResultCallback(StockChartFragment owner) {
        this.owner = owner;
    }

    /**
     * Success handling runs only when the flag is true. The cast assumes the reply is a
     * FlagResponse.
     */
    @Override
    public void onSuccess(BaseResponse response) {
        if (((FlagResponse) response).flag) {
            StockChartFragment.handleSuccess(owner);
        }
    }

    @Override
    public void handleResult(ErrorInfo error) {
        error.toString();
    }
}
