/*
 * Handles pull-up on NewStockHistoryFragment2's list by moving its paging window forward ten rows
 * and calling queryHistory, or by only stopping the spinner when no page is left. It writes the
 * fragment's pageSize, pageStart and pageEnd fields directly before the request.
 */
package app.newstock.query;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final NewStockHistoryFragment2 fragment;

    public StockRefreshListener(NewStockHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 底部回调，上拉加载数据
        if(fragment.totalCount == -1){
            // With totalCount at -1 the fragment's hasMore decides. Starting from pageEnd 20, this
            // gives pageStart 20, pageEnd 30 and pageSize 10.
            if (fragment.hasMore){
                fragment.pageSize = 10;
                fragment.pageStart = fragment.pageEnd;
                fragment.pageEnd = fragment.pageStart + fragment.pageSize;
                fragment.queryHistory();
            }else {
                // No request is sent here, so the spinner is stopped by posting onRefreshComplete
                // 100 ms later on a Handler bound to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshListView.onRefreshComplete();
                    }
                }, 100);
            }
        }else{
            // With a known total, load while pageEnd is below it. For a total of 25 and pageEnd
            // 20, this asks for rows from index 20 and moves pageEnd to 30, which stops further
            // loads.
            if (fragment.pageEnd < fragment.totalCount) {
                fragment.pageSize = 10;
                fragment.pageStart = fragment.pageEnd;
                fragment.pageEnd = fragment.pageStart + fragment.pageSize;
                fragment.queryHistory();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshListView.onRefreshComplete();
                    }
                }, 100);
            }
        }

    }
}
