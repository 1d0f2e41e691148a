/*
 * Paging handler for the cancel fragment's table. Pulling up reloads from index 0 with 20 rows,
 * and pulling down fetches the next 10 rows until totalCount is reached.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class PagingListener implements TableLayoutGroup.LoadingListener {

    public final TradeCancelFragment fragment;

    public PagingListener(TradeCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadingUp() {
        TradeCancelFragment tradeCancelFragment = this.fragment;
        tradeCancelFragment.pageSize = 20;
        tradeCancelFragment.startIndex = 0;
        tradeCancelFragment.sendQuery(false);
    }

    @Override
    public void loadingDown(int startRow) {
        // startRow is the count already loaded. Example: startRow of 20 with totalCount 35 asks for 10 rows from
        // index 20.
        if (startRow >= this.fragment.totalCount) {
            // With every row already loaded, no query is sent and only the table's finishLoading
            // is called.
            this.fragment.oldTable.finishLoading();
            return;
        } else {
            this.fragment.pageSize = 10;
            this.fragment.startIndex = startRow;
        }
        this.fragment.sendQuery(false);
    }
}
