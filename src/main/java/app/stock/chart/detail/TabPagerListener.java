/*
 * Forwards ViewPager page selection to the host, storing the new index in pageIndex before calling
 * selectPage so that selectPage sees the updated value; scroll callbacks do nothing.
 */
package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

public class TabPagerListener implements ViewPager.OnPageChangeListener {
    private final TabPagerHost host;

    public TabPagerListener(TabPagerHost host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabPagerHost self = host;
        self.pageIndex = position;
        self.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
