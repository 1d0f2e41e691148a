/*
 * Asks CancelListFragmentAlt for the next page when its list stops scrolling with the last row in
 * view.
 */
package app.futures.contractbook;

import android.widget.AbsListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	public final CancelListFragmentAlt host;

	public LoadMoreScrollListener(CancelListFragmentAlt host) {
		this.host = host;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// With totalCount at -1 the hasMore flag decides. Otherwise loading continues while
			// fewer rows than totalCount are shown; for example, 20 of 50 rows gives 19 + 1 < 50,
			// so it loads.
			if (this.host.totalCount == -1) {
				if (view.getLastVisiblePosition() == view.getCount() - 1 && this.host.hasMore) {
					this.host.loadData(false);
				}
			} else if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getLastVisiblePosition() + 1 < this.host.totalCount) {
				this.host.loadData(false);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
