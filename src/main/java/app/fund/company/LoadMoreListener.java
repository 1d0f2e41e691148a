package app.fund.company;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handles "load more" pagination triggered by a refresh of the
 * pull-to-refresh ListView.
 *
 * <p>If more data is available the listener advances the start index and
 * issues the next page request. Otherwise it notifies the loader after a
 * short delay.</p>
 */
public class LoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final DataListFragment list;

    public LoadMoreListener(DataListFragment list) {
        this.list = list;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (list.loadedCount < list.totalCount) {
            list.pageSize = 10;
            // The count is advanced before the response arrives. For example, with 20 loaded and a
            // total of 35, the start index is 20 and the count becomes 30.
            list.startIndex = list.loadedCount;
            list.loadedCount += list.pageSize;
            list.requestData(false);
        } else {
            // The Handler uses the calling thread's looper. The loader is notified after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.loader.setLoading(true);
                }
            }, 100L);
        }
    }
}
