/*
 * Resets the refresh view after a load. The header text goes back to the pull label and paging
 * goes back to page 1 with the last page flag cleared. When showDate is set, the last-updated time
 * becomes now.
 */
package app.ui.listeners;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.LoadAndRefreshView;

import java.util.Date;

public class RefreshStateRunnable implements Runnable{
    public final LoadAndRefreshView view;
    public final boolean showDate;

    public RefreshStateRunnable(LoadAndRefreshView view, boolean showDate) {
        this.view = view;
        this.showDate = showDate;
    }
    @Override
    public void run() {
        view.headerText.setText(R.string.pull_to_refresh_pull_label);
        if (showDate) {
            view.lastUpdatedDate = new Date();
        }
        view.currentPage = 1;
        view.lastPage = false;
        // The header state is set to 2 last.
        view.headerState = 2;
    }
}
