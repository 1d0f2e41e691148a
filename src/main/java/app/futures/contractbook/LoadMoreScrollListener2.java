package app.futures.contractbook;

import android.widget.AbsListView;

import com.android.dazhihui.ui.delegate.screen.margin.MarginQuery;

public class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    public final MarginQuery marginQuery;

    public LoadMoreScrollListener2(MarginQuery marginQuery) {
        this.marginQuery = marginQuery;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == 0) {
            if (this.marginQuery.maxPages == -1) {
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && this.marginQuery.hasMore) {
                    this.marginQuery.loadPage(false);
                }
            } else if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && absListView.getLastVisiblePosition() + 1 < this.marginQuery.pageState.total) {
                this.marginQuery.loadPage(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
