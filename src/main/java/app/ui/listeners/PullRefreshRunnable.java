/*
 * Puts a LoadAndRefreshView's header into its refreshing state by setting headerState to 4,
 * showing the refreshing label and hiding the last-updated text. It then notifies the header
 * refresh listener if one is registered.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.LoadAndRefreshView;

public class PullRefreshRunnable implements Runnable {
    public final LoadAndRefreshView view;

    public PullRefreshRunnable(LoadAndRefreshView view) {
        this.view = view;
    }

    public void run() {
        this.view.headerState = 4;
        this.view.headerText.setText(R.string.pull_to_refresh_refreshing_label);
        this.view.updatedAtText.setVisibility(View.GONE);
        
        // State and label are set before this callback, so the listener sees a view already marked
        // as refreshing.
        if (this.view.headerRefreshListener != null) {
            this.view.headerRefreshListener.onHeaderRefresh(this.view);
        }
    }
}
