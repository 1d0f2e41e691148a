package app.client.core.ui.widget.indicator.navigator;

/**
 * Stand-in for MagicIndicator's pager title view interface (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a tab title told when its page is selected or left.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
