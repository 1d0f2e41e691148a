package financial.query;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The product list's pull at its end: the next page from the products already shown, while the
 * server reports more (1289 the count, or -1 and a full page); otherwise the pull just ends.
 */
public class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final FinancialProductFragment fragment;

    public ProductRefreshListener(FinancialProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        boolean more = fragment.nextPosition == -1 ? fragment.hasMore
                : fragment.products.size() < fragment.nextPosition;
        if (more) {
            fragment.startIndex = fragment.products.size();
            fragment.sendQuery(true);
        } else {
            fragment.refreshListView.refreshComplete(true);
        }
    }
}
