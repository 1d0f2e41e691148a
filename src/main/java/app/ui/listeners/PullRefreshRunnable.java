package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.DailyEarningDetail;
import com.android.melnero.ui.widget.LoadAndRefreshView;

public class PullRefreshRunnable implements Runnable {
    public final LoadAndRefreshView view;

    public PullRefreshRunnable(LoadAndRefreshView view) {
        this.view = view;
    }

    public void run() {
        // State 4 goes with the refreshing label set below.
        this.view.headerState = 4;
        this.view.headerText.setText(R.string.pull_to_refresh_refreshing_label);
        this.view.updatedAtText.setVisibility(View.GONE);
        
        if (this.view.headerRefreshListener != null) {
            // Throws ClassCastException unless the listener is a
            // DailyEarningDetail.HeaderRefreshListener.
            DailyEarningDetail.HeaderRefreshListener listener = (DailyEarningDetail.HeaderRefreshListener) this.view.headerRefreshListener;
            LoadAndRefreshView parent = listener.outer.refreshView;
            if (parent != null) {
                parent.headerText.setText("完成刷新");
                // The header collapses after 1000 ms whether or not loadData has finished.
                parent.postDelayed(new DelayedRefreshTask(parent, true), 1000L);
            }
            // Emptied first so the reload starts from an empty list.
            listener.outer.dataList.clear();
            listener.outer.loadData(true);
        }
    }
}
