/*
 * Returns a DzhRefreshLayout to idle. It stops and zeroes the progress view, hides the header and
 * footer, and brings back the footer's arrow in place of its spinner. It then moves the header,
 * content and footer to their resting offsets, shows the first tip texts, clears both states and
 * redraws.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;

public class RefreshResetTask implements Runnable {
    public final DzhRefreshLayout refreshLayout;
    
    public RefreshResetTask(DzhRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
    
    @Override
    public void run() {
        DzhRefreshLayout l = this.refreshLayout;
        l.headerView.getVisibility();
        l.progressView.stop();
        l.progressView.setProgress(0);
        l.headerView.setVisibility(View.GONE);
        l.footerView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        l.footerView.findViewById(R.id.pb).setVisibility(View.GONE);
        l.footerView.setVisibility(View.GONE);
        // offsetTopAndBottom shifts by a delta, so this puts the header's top at minus
        // headerHeight, just above the layout. For example, a top of 40 with a height of 120
        // shifts by -160.
        l.headerView.offsetTopAndBottom(-l.headerView.getTop() - l.headerHeight);
        l.contentView.offsetTopAndBottom(-l.contentView.getTop());
        // This leaves the footer's bottom at layoutHeight plus footerHeight, just below the
        // layout's visible area.
        l.footerView.offsetTopAndBottom(l.layoutHeight - l.footerView.getBottom() + l.footerHeight);
        l.headerTipText.setText(l.headerTips[0]);
        l.footerTipText.setText(l.footerTips[0]);
        l.refreshState = 0;
        l.loadState = 0;
        l.invalidate();
    }
}
