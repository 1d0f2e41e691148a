/*
 * Updates the batch purchase fragment with the results of a stock list load and shows or hides its
 * loading dialog.
 */
package app.pribera.trade;

import android.view.View;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;

import java.util.List;

/**
 * 加载结果回调接口实现
 */
public class NewStockListCallbackImpl implements PribeRaStockLoader.StockListCallback {
    /**
     * The fragment whose list, empty view, adapter and loading dialog this callback changes.
     */
    private final BatchPurchaseFragment view;

    public NewStockListCallbackImpl(BatchPurchaseFragment view) {
        this.view = view;
    }

    @Override
    public void onStocksLoaded(List<PribeRaNewStock> stocks) {
        // The list is stored before notifyDataSetChanged so the adapter reads the new stocks.
        view.stocks = stocks;
        view.listView.setVisibility(View.VISIBLE);
        view.emptyView.setVisibility(View.GONE);

        // The adapter is made lazily on the first non-empty result and kept afterwards, while
        // later loads only notify it.
        if (view.stockAdapter == null) {
            view.stockAdapter = view.new StockAdapter();
            view.listView.setAdapter(view.stockAdapter);
        }
        view.stockAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        // Only the visibility is switched here, so stocks and the adapter keep their last
        // contents.
        view.listView.setVisibility(View.GONE);
        view.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        view.getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        view.getLoadingDialog().dismiss();
    }
}
