/*
 * Forwards the table's load callbacks to StockTableScreen.loadPage: loading down loads the given
 * tab index, loading up loads index 0, and both pass false.
 */
package app.dravotec.ui;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class PageLoadListener implements TableLayoutGroup.LoadingListener {
    public final StockTableScreen screen;

    public PageLoadListener(StockTableScreen screen) {
        this.screen = screen;
    }

    @Override
    public void loadingDown(int tabIndex) {
        screen.loadPage(tabIndex, false);
    }

    @Override
    public void loadingUp() {
        screen.loadPage(0, false);
    }
}
