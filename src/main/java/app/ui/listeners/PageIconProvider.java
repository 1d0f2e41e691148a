package app.ui.listeners;

/**
 * A pager adapter whose tabs can show an icon next to their titles: the drawable of tab index, or
 * 0 for none.
 */
public interface PageIconProvider {
    default int getPageIcon(int index) {
        return getPageIconId(index);
    }

    /** getPageIcon under the name some adapters give it. */
    default int getPageIconId(int index) {
        return 0;
    }
}
