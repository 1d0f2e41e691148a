package app.ui.listeners;

/**
 * A pager adapter whose tabs can show an icon next to their titles: the drawable of tab index, or
 * 0 for none.
 */
public interface PageIconProvider {
    int getPageIcon(int index);
}
