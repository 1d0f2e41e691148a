package app.client.core.ui.widget.indicator.navigator;

/**
 * Stand-in for MagicIndicator's navigator interface (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): what a MagicIndicator shows and drives.
 */
public interface Navigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
