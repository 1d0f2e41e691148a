/*
 * Loads the next page of the cancel list, but only when scrolling comes to rest. Nothing is done
 * during the scroll itself.
 */
package app.trade.cancel;

import android.widget.AbsListView;

public class ScrollPagingListener implements AbsListView.OnScrollListener {
    public final TradeCancelFragment host;

    public ScrollPagingListener(TradeCancelFragment host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // A totalCount of -1 means no total is known, so paging follows the hasMore flag
            // alone, wherever the list is scrolled. With a known total, a fetch needs the last row
            // to be visible and fewer rows loaded than the total, for example 30 loaded of 35.
            if (host.totalCount == -1) {
                if (host.hasMore) {
                    host.sendQuery(false);
                }
            } else if (view.getLastVisiblePosition() == view.getCount() - 1 && host.adapter.getCount() < host.totalCount) {
                host.sendQuery(false);
            }
        }
    }
}
