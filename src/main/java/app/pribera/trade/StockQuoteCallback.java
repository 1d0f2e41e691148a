/*
 * Drives navigation from the holdings activity to a stock detail screen through a quote request's
 * lifecycle. The loading dialog is shown when the request begins and dismissed when it finishes.
 * Either a response code or a fallback code is turned into a StockVo with the stored market code
 * and opened on the detail screen.
 */
package app.pribera.trade;

import android.os.Bundle;

import app.format.StockNavigator;
import app.trade.packet.QuoteLoader;

import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

/**
 * 股票行情请求回调
 */
public class StockQuoteCallback implements QuoteLoader.RequestListener {
    /**
     * Holds the values passed to the constructor until the request calls back.
     */
    private final NewThreeMarketCaptialHoldActivity activity;
    private final String marketCode;
    /**
     * The caller's extras Bundle gets the StockVo under "stock_vo" and is passed on with the
     * navigation, so the caller's Bundle is changed.
     */
    private final Bundle extras;
    private final String priceText;
    private final String stockName;

    public StockQuoteCallback(NewThreeMarketCaptialHoldActivity activity, String marketCode,
                               Bundle extras, String priceText, String stockName) {
        this.activity = activity;
        this.marketCode = marketCode;
        this.extras = extras;
        this.priceText = priceText;
        this.stockName = stockName;
    }

    @Override
    public void onBegin() {
        activity.getLoadingDialog().show();
    }

    @Override
    public void onResponse(String stockCode, int count) {
        // The code reported by the response is paired with the market code saved at construction.
        StockVo stock = new StockVo(marketCode, stockCode, 1, false);
        extras.putParcelable("stock_vo", stock);
        StockNavigator.openStockDetail(activity, stock, extras);
    }

    @Override
    public void onFallback() {
        // Without a response code, the code comes from Functions.resolvePrice applied to the
        // stored price text and stock name.
        String code = Functions.resolvePrice(priceText, stockName);
        StockVo stock = new StockVo(marketCode, code, 1, false);
        extras.putParcelable("stock_vo", stock);
        StockNavigator.openStockDetail(activity, stock, extras);
    }

    @Override
    public void onFinished() {
        // The dialog is dismissed here, not in onResponse or onFallback, so it closes once the
        // request is finished.
        activity.getLoadingDialog().dismiss();
    }
}
