/*
 * Turns a pull-to-refresh gesture on the holdings list into a new capital data request by calling
 * requestCapitalData with true.
 */
package app.pribera.trade;

import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final NewThreeMarketCaptialHoldActivity activity;

    public RefreshListener(NewThreeMarketCaptialHoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestCapitalData(true);
    }
}
