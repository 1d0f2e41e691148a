package app.fund.company;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the fund query list up asks for the page after the rows already shown, while there are
 * more.
 */
public class QueryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final FundQueryFragment fragment;

    public QueryRefreshListener(FundQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.hasMore) {
            fragment.pageStart += fragment.pageSize;
            fragment.requestData(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
