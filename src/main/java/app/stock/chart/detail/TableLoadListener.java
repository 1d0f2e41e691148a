/*
 * Paging listener for the bond table that passes load requests on to the bidding fragment.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableLoadListener implements TableLayoutGroup.LoadingListener {

    public final BondBiddingFragment fragment;

    public TableLoadListener(BondBiddingFragment bondBiddingFragment) {
        fragment = bondBiddingFragment;
    }

    @Override
    public void loadingDown(int i) {
        fragment.requestPage(i);
    }

    @Override
    public void loadingUp() {
        // A load at the top clears the held bond data before requesting page 0, so the first page
        // is fetched with nothing cached.
        fragment.bondData = null;
        fragment.requestPage(0);
    }
}
