/*
 * Serves load-more requests from AddDealObjectActivity's list by advancing that activity's paging
 * fields and calling its loadDealObjects. A totalCount of -1 means the total is unknown, so
 * hasMore decides; otherwise a page is fetched while maxCount is below totalCount. Each page
 * starts at the old maxCount and spans 10 rows; when nothing remains, loadMoreComplete is posted
 * after 100 ms.
 */
package app.bond.dealobject;

import android.os.Handler;

import com.android.melnero.ui.delegate.screen.newbond.AddDealObjectActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class AddDealObjectLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener{

    public final AddDealObjectActivity activity;

    public AddDealObjectLoadMoreListener(AddDealObjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        if (activity.totalCount == -1) {
            if (activity.hasMore) {
                activity.pageSize = 10;
                activity.startPos = activity.maxCount;
                activity.maxCount = activity.startPos + 10;
                activity.loadDealObjects();
                return;
            } else {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        activity.adapter.loadMoreComplete();
                    }
                }, 100L);
            }
        } else if (activity.maxCount < activity.totalCount) {
            activity.pageSize = 10;
            activity.startPos = activity.maxCount;
            activity.maxCount = activity.startPos + 10;
            activity.loadDealObjects();
            return;
        } else {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    activity.adapter.loadMoreComplete();
                }
            }, 100L);
        }

    }
}
