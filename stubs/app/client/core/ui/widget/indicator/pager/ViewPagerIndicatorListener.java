package app.client.core.ui.widget.indicator.pager;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;

/**
 * Stand-in for MagicIndicator's ViewPager helper (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a page listener that moves a MagicIndicator with the pager.
 */
public class ViewPagerIndicatorListener implements ViewPager.OnPageChangeListener {
    public final MagicIndicator indicator;

    public ViewPagerIndicatorListener(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }
}
