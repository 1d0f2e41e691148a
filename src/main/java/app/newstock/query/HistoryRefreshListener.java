/*
 * Handles pull-up on NewStockHistoryFragment's list by moving its paging window forward ten rows
 * and calling queryHistory, or by only stopping the spinner when no page is left. It writes the
 * fragment's pageSize, pageStart and pageEnd directly, so queryHistory sends the new window.
 */
package app.newstock.query;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final NewStockHistoryFragment fragment;

    public HistoryRefreshListener(NewStockHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 底部回调，上拉加载数据
        if(fragment.totalCount == -1){
            // With totalCount at -1 there is no total, so hasMore decides; handleResponse sets it
            // from whether the last page was full. Starting from pageEnd 20, this gives pageStart
            // 20, pageEnd 30 and pageSize 10.
            if (fragment.hasMore){
                fragment.pageSize = 10;
                fragment.pageStart = fragment.pageEnd;
                fragment.pageEnd = fragment.pageStart + fragment.pageSize;
                fragment.queryHistory();
            }else {
                // Nothing is left to load, but the spinner must still stop, so onRefreshComplete
                // is posted 100 ms later on a Handler bound to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshListView.onRefreshComplete();
                    }
                }, 100);
            }
        }else{
            // With a known total, load only while pageEnd is below it. For a total of 25 and
            // pageEnd 20, this requests rows from index 20 and moves pageEnd to 30, which blocks
            // further loads.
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
