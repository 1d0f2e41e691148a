package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    private final MarketTabFragment host;

    public PagerPageListener(MarketTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Only the selected index is recorded. Scrolling and scroll-state changes are ignored.
        host.pagerIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
