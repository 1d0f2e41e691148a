/*
 * Loads another page of the ContractExtensionFragment list when the user pulls for more, growing
 * defaultPageSize in steps of ten and calling loadList.
 */
package app.futures.contractbook;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表加载更多监听器
 */
public class ListLoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final ContractExtensionFragment screen;

    public ListLoadMoreListener(ContractExtensionFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When totalCount is -1 the choice falls to hasMoreData instead of a count comparison.
        if (screen.totalCount == -1) {
            if (screen.hasMoreData) {
                screen.pageSize = 10;
                screen.defaultPageSize += 10;
                screen.loadList();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screen.refreshList.a(true);
                    }
                }, 100L);
            }
        } else if (screen.defaultPageSize < screen.totalCount) {
            screen.pageSize = 10;
            screen.defaultPageSize += 10;
            screen.loadList();
        } else {
            // new Handler() binds to the calling thread's looper, so refreshList.a(true) runs on
            // that thread after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    screen.refreshList.a(true);
                }
            }, 100L);
        }
    }
}
