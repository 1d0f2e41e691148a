/*
 * Relays table content scrolling to StockTableScreen.onContentScrolled, passing only the x value
 * from the y-change callback; clampOffset delegates to ScrollOffsets with this listener.
 */
package app.dravotec.ui;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ScrollChangeListener2 implements TableLayoutGroup.ContentScrollListener {
    public final StockTableScreen screen;

    public ScrollChangeListener2(StockTableScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScrollYChange(int x, int y) {
        screen.onContentScrolled(x);
    }

    public int clampOffset(int y) {
        return ScrollOffsets.clampOffset(this, y);
    }
}
