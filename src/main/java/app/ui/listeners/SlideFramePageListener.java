/*
 * Every ViewPager page-change callback has an empty body, so registering this listener has no
 * effect on paging; the SlideableFrame argument is not stored.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.widget.SlideableFrame;

public class SlideFramePageListener implements ViewPager.OnPageChangeListener {
    public SlideFramePageListener(final SlideableFrame slideableFrame) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int value) {

    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }
}
