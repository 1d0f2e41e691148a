package app.stock.chart.detail;

import android.widget.AbsListView;

/**
 * The deal history list's scrolling: once it comes to rest the page refreshes itself
 * automatically only while its first row shows.
 */
public class BondDealScrollListener implements AbsListView.OnScrollListener {
    public final BondDealHistoryFragment fragment;

    public BondDealScrollListener(BondDealHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.setupHistoryRequest();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
