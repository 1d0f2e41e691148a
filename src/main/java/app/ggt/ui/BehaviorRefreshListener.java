/*
 * Handles the pull-from-end gesture on the BehaviorInfo list by requesting the next 10 rows. When
 * nothing is left, it instead calls refreshList.a(true) after 100 ms through a new Handler.
 * defaultPageSize acts as the running end offset: each accepted pull starts at it and then
 * advances it by 10.
 */
package app.ggt.ui;

import android.os.Handler;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BehaviorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public final BehaviorInfo behaviorInfo;

    public BehaviorRefreshListener(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (behaviorInfo.countFieldIndex == -1) {
            if (behaviorInfo.hasMoreRecords) {
                behaviorInfo.pageSize = 10;
                // Example: with defaultPageSize 20 the request starts at row 20 and
                // defaultPageSize becomes 30; if countFieldIndex is 30, the next pull takes the
                // delayed branch.
                behaviorInfo.startIndex = behaviorInfo.defaultPageSize;
                behaviorInfo.defaultPageSize += 10;
                if (behaviorInfo.bussType.equals("H63"))
                    behaviorInfo.requestBehaviorInfo();
                else
                    behaviorInfo.requestBehaviorDetail();
            } else {
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        behaviorInfo.refreshList.a(true);
                    }
                }, 100);
            }
        } else {
            if (behaviorInfo.defaultPageSize < behaviorInfo.countFieldIndex) {
                behaviorInfo.pageSize = 10;
                behaviorInfo.startIndex = behaviorInfo.defaultPageSize;
                behaviorInfo.defaultPageSize += 10;
                if (behaviorInfo.bussType.equals("H63"))
                    behaviorInfo.requestBehaviorInfo();
                else
                    behaviorInfo.requestBehaviorDetail();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        behaviorInfo.refreshList.a(true);
                    }
                }, 100);
            }
        }
    }
}
