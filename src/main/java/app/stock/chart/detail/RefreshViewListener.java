/*
 * A pull-to-refresh on the news channel's refresh view calls the fragment's refresh; the view
 * argument is not used.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;

public class RefreshViewListener implements BaseRefreshView.OnRefreshListener {
    public final NewsChannelFragment target;

    public RefreshViewListener(NewsChannelFragment target) {
        this.target = target;
    }

    @Override
    public void onRefresh(BaseRefreshView baseRefreshView) {
        target.refresh();
    }
}
