/*
 * Pull-to-refresh handler that pages through a fund history fragment ten rows at a time, advancing
 * the fragment's shared paging counters before each request.
 */
package app.trade.newstock;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final FundHistoryFragment page;

    public LoadMoreListener(FundHistoryFragment fundHistoryFragment) {
        page = fundHistoryFragment;
    }

    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // With totalCount -1 the hasMore flag decides; otherwise the running offset is compared
        // with the total. Example: at offset 20 of 35 a pull requests from 20 and moves the offset
        // to 30; the next pull requests from 30 and moves to 40; after that 40 is not below 35, so
        // no request is sent.
        if (page.totalCount == -1) {
            if (page.hasMore) {
                FundHistoryFragment fundHistoryFragment = page;
                page.pageSize = 10;
                fundHistoryFragment.pageIndex = page.requestPageSize;
                page.requestPageSize += 10;
                page.requestHistory();
                return;
            }
            // Nothing more to load: end the refresh shortly.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    page.refreshListView.a(true);
                }
            }, 100);
        } else if (page.requestPageSize < page.totalCount) {
            FundHistoryFragment fundHistoryFragment2 = page;
            page.pageSize = 10;
            fundHistoryFragment2.pageIndex = page.requestPageSize;
            page.requestPageSize += 10;
            page.requestHistory();
        } else {
            // Same delayed call as the branch with nothing more to load: 100 ms later, on a new
            // Handler.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    page.refreshListView.a(true);
                }
            }, 100);
        }
    }
}
