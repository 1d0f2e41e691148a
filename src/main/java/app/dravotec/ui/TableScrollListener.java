/*
 * Passes an owner page's table scrolling on: clamping is delegated to ScrollOffsets with this
 * listener, and each vertical offset change goes to the owner's setTab.
 */
package app.dravotec.ui;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableScrollListener implements TableLayoutGroup.ContentScrollListener {

    public final AutoRefreshPage owner;

    public TableScrollListener(AutoRefreshPage owner) {
        this.owner = owner;
    }


    @Override
    public int clampOffset(int accumulatedDy) {
        return ScrollOffsets.clampOffset(this, accumulatedDy);
    }

    @Override
    public void onScrollYChange(int offset, int accumulatedDy) {
        this.owner.setTab(offset);
    }
}
