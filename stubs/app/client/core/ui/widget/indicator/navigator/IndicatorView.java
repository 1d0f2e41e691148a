package app.client.core.ui.widget.indicator.navigator;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for MagicIndicator's pager indicator interface (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): the mark under the selected tab, told where the titles are
 * and how the pager moves.
 */
public interface IndicatorView {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
