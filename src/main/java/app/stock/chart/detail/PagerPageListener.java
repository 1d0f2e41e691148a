/*
 * Keeps the host fragment's pagerIndex in step with the ViewPager; scroll callbacks do nothing, so
 * the index changes only when a page is selected, not while dragging.
 */
package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    private final MarketTabFragment host;

    public PagerPageListener(MarketTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.pagerIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
