/*
 * Passes vertical scrolling of the page's table on to the page and answers column widths through
 * ScrollOffsets.
 */
package app.dravotec.ui;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ScrollChangeListener implements TableLayoutGroup.ContentScrollListener {

    public final ParityListFragment page;

    public ScrollChangeListener(ParityListFragment page) {
        this.page = page;
    }

    @Override
    public void onScrollYChange(int yDiff, int yCurrent) {
        // Only the scroll change, yDiff, goes to startAutoRequest; the current position is not
        // passed on.
        page.startAutoRequest(yDiff);
    }

    public int getColumnWidth(int position) {
        return ScrollOffsets.clampOffset(this, position);
    }

}
