/*
 * Loads the next page of a margin query when the list stops scrolling with its last row in view,
 * using either a known total or a has-next flag to decide.
 */
package app.futures.contractbook;

import android.widget.AbsListView;

import com.android.melnero.ui.delegate.screen.margin.MarginQuery;

public class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    public final MarginQuery marginQuery;

    public LoadMoreScrollListener2(MarginQuery marginQuery) {
        this.marginQuery = marginQuery;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the idle state is checked, so a fling sends at most one request, when it settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When totalCount is -1, the hasNextPage flag decides; otherwise loading continues
            // only while the adapter holds fewer rows than totalCount, e.g. 20 of 45 fetches more,
            // 45 of 45 does not.
            if (this.marginQuery.totalCount == -1) {
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && this.marginQuery.hasNextPage) {
                    this.marginQuery.sendQuery(false);
                }
            } else if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && this.marginQuery.adapter.getCount() < this.marginQuery.totalCount) {
                this.marginQuery.sendQuery(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
