/*
 * Paging handler for the query table. Scrolling down loads ten rows from the given position, and
 * scrolling up reloads twenty rows from the start.
 */
package app.trade.tianfufund;

import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableScrollListener implements TableLayoutGroup.LoadingListener {

    private final TianfuFundQuiry screen;

    public TableScrollListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void loadingDown(int position) {
        // With countIndex at -1, hasMore decides whether to load. Otherwise loading stops once
        // position reaches countIndex. Example: with countIndex 30, position 30 finishes and
        // position 20 asks for ten more.
        if (screen.countIndex == -1) {
            if (screen.hasMore) {
                screen.pageSize = 10;
                screen.startPos = position;
                screen.queryData(false);
            } else {
                screen.tableLayout.finishLoading();
            }
        } else if (position >= screen.countIndex) {
            screen.tableLayout.finishLoading();
        } else {
            screen.pageSize = 10;
            screen.startPos = position;
            screen.queryData(false);
        }
    }

    @Override
    public void loadingUp() {
        screen.pageSize = 20;
        screen.startPos = 0;
        screen.queryData(false);
    }
}
