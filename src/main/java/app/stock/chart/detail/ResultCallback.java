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
     * On a true flag (the quote SDK registered) the detail and chart data are asked for again,
     * now through the SDK. The cast assumes the reply is a
     * FlagResponse.
     */
    @Override
    public void onSuccess(BaseResponse response) {
        if (((FlagResponse) response).flag) {
            owner.requestChartData(true, true);
        }
    }

    @Override
    public void handleResult(ErrorInfo error) {
        error.toString();
    }
}
