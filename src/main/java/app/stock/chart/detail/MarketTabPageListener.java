package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

import app.ui.theme.BaseStockPage;

/**
 * The market tabs' pager turned to another page: the page left stops its repeated request, the
 * page shown starts it.
 */
public class MarketTabPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final MarketTabFragment host;
    public int current;

    public MarketTabPageListener(MarketTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        BaseStockPage[] pages = host.fragmentList;
        if (pages == null || position < 0 || position >= pages.length) {
            return;
        }
        if (current != position && current < pages.length && pages[current] != null) {
            pages[current].beforeHidden();
        }
        current = position;
        if (pages[position] != null) {
            pages[position].show();
        }
    }
}
