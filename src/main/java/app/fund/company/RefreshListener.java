/*
 * On a pull, the product screen is asked for more through requestProducts while its hasMore is
 * set. Otherwise the pull is ended at once, so the list is not left in its refreshing state.
 */
package app.fund.company;

import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the product list up loads the next page while there is one.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final FundProductInfoActivity activity;

    public RefreshListener(FundProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.hasMore) {
            activity.requestProducts();
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
