package app.client.core.ui.widget.indicator.navigator;

/**
 * Stand-in for MagicIndicator's badge anchor (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): the edge of the title view, or of its content, that a badge is placed from.
 */
public enum BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM, CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM
}
