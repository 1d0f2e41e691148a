/*
 * Pull-to-refresh handler that loads the next page of orders while pageOffset is below totalCount.
 * Otherwise it waits 100 ms and then calls refreshList.
 */
package app.alrivel.listeners;

import android.os.Handler;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelCancelActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CancelListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final AlriVelCancelActivity activity;

    public CancelListRefreshListener(AlriVelCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        int pageOffset = activity.pageOffset;
        // Pages are fixed at 10. With pageOffset 20 and totalCount 35, pageNum becomes 20,
        // pageOffset becomes 30 and queryOrders(true) runs.
        if (pageOffset < activity.totalCount) {
            activity.pageSize = 10;
            activity.pageNum = pageOffset;
            activity.pageOffset = pageOffset + activity.pageSize;
            activity.queryOrders(true);
        } else {
            // The Handler posts on the looper of the calling thread, so the call runs 100 ms later
            // on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.refreshList.a(true);
                }
            }, 100);
        }
    }
}
