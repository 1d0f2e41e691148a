/*
 * Loads the next page of the vote list on pull-to-refresh. When more rows exist it asks for 10
 * rows from the current pageSize, grows pageSize by 10 and calls requestVoteList; otherwise it
 * calls refreshList.a(true) after 100 ms. With sortColumnIndex at -1 hasMore decides, else the
 * check is pageSize against sortColumnIndex.
 */
package app.ggt.ui;

import android.os.Handler;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 投票列表刷新监听器
 */
public class VoteRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final VoteInfo info;

    public VoteRefreshListener(VoteInfo info) {
        this.info = info;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (info.sortColumnIndex == -1) {
            if (info.hasMore) {
                info.maxRows = 10;
                // The new page starts where the old one ended: pageSize 20 gives startPosition 20
                // and pageSize 30.
                info.startPosition = info.pageSize;
                info.pageSize += 10;
                info.requestVoteList();
            } else {
                // The Handler binds to the Looper of the thread calling onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        info.refreshList.a(true);
                    }
                }, 100);
            }
        } else {
            if (info.pageSize < info.sortColumnIndex) {
                info.maxRows = 10;
                info.startPosition = info.pageSize;
                info.pageSize += 10;
                info.requestVoteList();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        info.refreshList.a(true);
                    }
                }, 100);
            }
        }
    }
}
