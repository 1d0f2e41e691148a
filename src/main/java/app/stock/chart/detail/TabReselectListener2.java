/*
 * Listens for a tap on the news pager's tab that is already selected. It finds the page the
 * NewsPagerAdapter reports as current and asks it to refresh. Nothing happens when there is no
 * pager, the adapter is of another type, or that page is not a BaseStockPage.
 */
package app.stock.chart.detail;

import androidx.fragment.app.Fragment;

import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.widget.TabPageIndicatorNew;

/**
 * Tapping the info column already shown refreshes its page.
 */
public class TabReselectListener2 implements TabPageIndicatorNew.OnTabReselectedListener {
    public final NewsListFragment2 fragment;

    public TabReselectListener2(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(int position) {
        if (fragment.viewPager == null || !(fragment.viewPager.getAdapter() instanceof NewsListFragment2.NewsPagerAdapter)) {
            return;
        }
        Fragment page = ((NewsListFragment2.NewsPagerAdapter) fragment.viewPager.getAdapter()).currentFragment;
        if (page instanceof BaseStockPage) {
            ((BaseStockPage) page).refresh();
        }
    }
}
