package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Only the bond bidding list's first screen keeps polling: scrolled away, the auto request is
 * cleared, and back at the top it polls the first page again.
 */
public class TableScrollListener implements TableLayoutGroup.IOnScrollChangListener {
    public final BondBiddingFragment fragment;

    public TableScrollListener(BondBiddingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContentScrollY(int scrollY) {
        fragment.scheduleAutoRequest(scrollY > 0 ? 1 : 0);
    }
}
