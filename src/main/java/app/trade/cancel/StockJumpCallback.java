/*
 * Callback that loads a stock before opening its detail page from the holdings fragment. onStart
 * and onFinish show and dismiss the host activity's loading dialog. onSuccess builds a StockVo
 * from the held stock code and the returned code, while onFallback derives the code from the stock
 * name and market. Both paths put the StockVo into the bundle under "stock_vo" and open the detail
 * page.
 */
package app.trade.cancel;

import android.os.Bundle;

import app.format.StockNavigator;
import app.trade.packet.QuoteLoader;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

/**
 * 跳转股票详情页的回调
 */
public class StockJumpCallback implements QuoteLoader.RequestListener {
    public final HoldingFragment fragment;
    public final String stockCode;
    public final Bundle bundle;
    public final String stockName;
    public final String market;

    public StockJumpCallback(HoldingFragment fragment, String stockCode, Bundle bundle, String stockName, String market) {
        this.fragment = fragment;
        this.stockCode = stockCode;
        this.bundle = bundle;
        this.stockName = stockName;
        this.market = market;
    }

    @Override
    public void onSuccess(String code, int marketId) {
        StockVo stockVo = new StockVo(this.stockCode, code, 1, false);
        // The bundle passed to the constructor is modified in place before it is handed to the
        // navigator.
        bundle.putParcelable("stock_vo", stockVo);
        StockNavigator.openStockDetail(fragment.getActivity(), stockVo, bundle);
    }

    /**
     * Requires the fragment to be attached to a BaseActivity; a null or different activity makes
     * the cast or call throw.
     */
    @Override
    public void onStart() {
        ((BaseActivity) fragment.getActivity()).getLoadingDialog().show();
    }

    @Override
    public void onFallback() {
        String code = Functions.resolveStockCode(stockName, market);
        StockVo stockVo = new StockVo(stockCode, code, 1, false);
        bundle.putParcelable("stock_vo", stockVo);
        StockNavigator.openStockDetail(fragment.getActivity(), stockVo, bundle);
    }

    @Override
    public void onFinish() {
        ((BaseActivity) fragment.getActivity()).getLoadingDialog().dismiss();
    }
}
