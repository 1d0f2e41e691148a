package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

public class TabPagerListener implements ViewPager.OnPageChangeListener {
    private final TabPagerHost host;

    public TabPagerListener(TabPagerHost host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        TabPagerHost self = host;
        // pageIndex is stored before selectPage runs, so selectPage already sees the new index.
        self.pageIndex = i;
        self.selectPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
