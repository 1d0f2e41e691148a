package app.client.core.ui.widget.indicator.navigator;

/**
 * Stand-in for MagicIndicator's badge rule (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a badge's place along one axis: an anchor and an offset in pixels from it.
 */
public class BadgeRule {
    public final BadgeAnchor anchor;
    public final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }
}
