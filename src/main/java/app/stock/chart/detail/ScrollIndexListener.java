/*
 * Scroll listener that turns the table's new vertical position into an index and asks the bond
 * bidding fragment to schedule its automatic request at that index.
 */
package app.stock.chart.detail;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ScrollIndexListener implements TableLayoutGroup.ContentScrollListener {
    public final BondBiddingFragment fragment;

    public ScrollIndexListener(BondBiddingFragment bondBiddingFragment) {
        fragment = bondBiddingFragment;
    }

    @Override
    public void onScrollYChange(int m, int n) {
        fragment.scheduleAutoRequest(convertIndex(m));
    }

    /**
     * Delegates to ScrollOffsets.clampOffset, passing this listener and the first scroll value
     * only.
     */
    public int convertIndex(int m) {
        return ScrollOffsets.clampOffset(this, m);
    }
}
