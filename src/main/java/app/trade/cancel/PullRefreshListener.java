/*
 * Loads further pages of FundsCommitment on pull to refresh. A position of -1 lets hasMore decide
 * whether more is requested; otherwise more is requested only while requestCount is below
 * position. Each request moves startIndex to the old requestCount and grows requestCount by
 * pageSize.
 */
package app.trade.cancel;

import android.os.Handler;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final FundsCommitment screen;

    public PullRefreshListener(FundsCommitment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        int pos = this.screen.position;
        if (pos == -1) {
            if (this.screen.hasMore) {
                this.screen.startIndex = this.screen.requestCount;
                this.screen.requestCount += this.screen.pageSize;
                this.screen.requestList();
                return;
            }
            // When nothing more is requested, listView.a(true) is posted to run after 100 ms
            // instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PullRefreshListener.this.screen.listView.a(true);
                }
            }, 100);
        } else if (this.screen.requestCount < pos) {
            // Example: with requestCount 20, pageSize 20 and position 35, startIndex becomes 20
            // and requestCount 40. On the next pull 40 is not below 35, so no request is made.
            this.screen.startIndex = this.screen.requestCount;
            this.screen.requestCount += this.screen.pageSize;
            this.screen.requestList();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PullRefreshListener.this.screen.listView.a(true);
                }
            }, 100);
        }
    }
}
