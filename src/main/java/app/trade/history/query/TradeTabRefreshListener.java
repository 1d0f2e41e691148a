/*
 * On each pull, decides whether more rows exist. If they do, it asks the fragment for the 10 rows
 * after the ones shown; if not, it ends the pull with onRefreshComplete.
 */
package app.trade.history.query;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the card list up fetches the next 10 rows after the ones shown, while there are more.
 */
public class TradeTabRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final TradeBaseTableFragment fragment;

    public TradeTabRefreshListener(TradeBaseTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        int shown = fragment.tableLayout.getDataModel().size();
        // When totalCount is -1, the fragment's hasMore flag decides; otherwise the shown count is
        // compared, e.g. 20 shown of 35 loads from position 20.
        boolean more = fragment.totalCount == -1 ? fragment.hasMore : shown < fragment.totalCount;
        if (more) {
            fragment.pageSize = 10;
            fragment.startPosition = shown;
            fragment.requestPage(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
