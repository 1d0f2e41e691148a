/*
 * Turns table scroll-loading events into paged requests on a TradeBaseTableFragment. It sets the
 * fragment's pageSize and startPosition before each requestPage(false) call, or marks the table as
 * having no more data.
 */
package app.trade.history.query;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TradeTabLoadListener implements TableLayoutGroup.LoadingListener {

    public final TradeBaseTableFragment fragment;

    public TradeTabLoadListener(TradeBaseTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadingDown(int offset) {
        // -1: total count unknown, rely on the more-data flag
        if (fragment.totalCount == -1) {
            if (fragment.hasMore) {
                fragment.pageSize = 10;
                fragment.startPosition = offset;
                fragment.requestPage(false);
            } else {
                fragment.tableLayout.setNoMoreData();
            }
        } else if (offset >= fragment.totalCount) {
            fragment.tableLayout.setNoMoreData();
        } else {
            fragment.pageSize = 10;
            fragment.startPosition = offset;
            fragment.requestPage(false);
        }
    }

    @Override
    public void loadingUp() {
        // Pulling at the top reloads from position 0 with a larger page of 20.
        fragment.pageSize = 20;
        fragment.startPosition = 0;
        fragment.requestPage(false);
    }

}
