package app.stock.chart.detail;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: the tab of the pager's page (pageIndex) is the selected one.
 */
public class TabPagerHost {
    public final View[] tabs;
    public int pageIndex;

    public TabPagerHost(ViewPager pager, View... tabs) {
        this.tabs = tabs;
        pageIndex = pager.getCurrentItem();
        pager.addOnPageChangeListener(new TabPagerListener(this));
        selectPage(pageIndex);
    }

    public void selectPage(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
