/*
 * Forwards a reselection of a tab at any position to the held market page's refreshCurrentPage.
 * The position itself is not used.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TabPageIndicatorNew;

/**
 * Tapping the market tab already shown refreshes its page.
 */
public class MarketTabReselectedListener implements TabPageIndicatorNew.OnTabReselectedListener {
    public final MarketPageFragment fragment;

    public MarketTabReselectedListener(MarketPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(int position) {
        fragment.refreshCurrentPage();
    }
}
