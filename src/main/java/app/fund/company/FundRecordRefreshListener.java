/*
 * Pull-to-refresh callback that pages through the owning fragment's record list. It reads and
 * advances the paging fields it shares with that fragment (startIndex, pageSize and requestCount)
 * and then calls requestList(false) to fetch the page.
 */
package app.fund.company;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FundRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final FundCompanyFragment owner;

    public FundRecordRefreshListener(FundCompanyFragment owner) {
        this.owner = owner;
    }

    // Requests the next page of ten records, or ends the refresh when nothing is left to load.
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When serverFlag is -1, the hasMore flag decides whether to load. Any other value acts as
        // a ceiling that requestCount must stay below.
        if(owner.serverFlag == -1) {
            if(owner.hasMore) {
                owner.pageSize = 10;
                // The next page starts at the count already requested. For example, with
                // requestCount at 20 the request starts at index 20 and requestCount becomes 30.
                owner.startIndex = this.owner.requestCount;
                owner.requestCount += owner.pageSize;
                owner.requestList(false);
            } else {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FundRecordRefreshListener.this.owner.refreshListView.a(true);
                    }
                }, 100L);
            }
        } else if(owner.requestCount < owner.serverFlag) {
            owner.pageSize = 10;
            owner.startIndex = this.owner.requestCount;
            owner.requestCount += owner.pageSize;
            owner.requestList(false);
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FundRecordRefreshListener.this.owner.refreshListView.a(true);
                }
            }, 100L);
        }

    }
}
