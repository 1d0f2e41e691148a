package app.stock.chart.detail;

import android.widget.AbsListView;

/**
 * The quote history list's scrolling: once it comes to rest the page refreshes itself
 * automatically only while its first row shows.
 */
public class BondHistoryScrollListener implements AbsListView.OnScrollListener {
    public final BondHistoryFragment fragment;

    public BondHistoryScrollListener(BondHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.setupAutoRequest();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
