package app.ui.listeners;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Scroll-offset helper for TableLayoutGroup.
 */
public final class ScrollOffsets {

    /**
     * Returns the offset reduced by 5, never below zero.
     */
    public static int clampOffset(TableLayoutGroup.ContentScrollListener listener, int offset) {
        return Math.max(offset - 5, 0);
    }
}
