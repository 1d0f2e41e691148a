/*
 * Applies stock load results to StockTransferFragment: a list becomes the adapter's items, an
 * empty result shows the norecord background, and the loading callbacks show or dismiss the
 * fragment's loading dialog.
 */
package app.pribera.trade;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;

import app.core.base.ui.trade.screen.threetrade.adapter.StockAdapter;

import java.util.List;

/**
 * Connects PribeRaStockLoader callbacks to the fragment. It writes straight into the fragment's
 * public recyclerView and adapter fields.
 */
public class StockTransferListener implements PribeRaStockLoader.StockListCallback {
    public final StockTransferFragment fragment;

    public StockTransferListener(StockTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStocksLoaded(List<PribeRaNewStock> stocks) {
        // Clears any norecord background set by an earlier onEmpty.
        fragment.recyclerView.setBackgroundResource(R.color.transparent);
        // The adapter is made once with the fragment's type and then reused, and it is set again
        // only when the RecyclerView holds another adapter.
        if (fragment.adapter == null) {
            fragment.adapter = new StockAdapter(fragment.type,
                    fragment.getActivity());
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else if (fragment.recyclerView.getAdapter() != fragment.adapter) {
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
        // The given list is stored as the adapter's items and the whole list redraws.
        fragment.adapter.items = stocks;
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        fragment.loadingDialog().show();
    }

    @Override
    public void onEmpty() {
        fragment.recyclerView.setBackgroundResource(R.drawable.norecord);
    }

    @Override
    public void hideLoading() {
        fragment.loadingDialog().dismiss();
    }
}
