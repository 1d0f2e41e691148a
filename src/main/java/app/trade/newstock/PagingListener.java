/*
 * Table loading listener for NewStockHostFragment that never loads more rows: scrolling down only
 * ends the table's loading state, and scrolling up does nothing.
 */
package app.trade.newstock;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class PagingListener implements TableLayoutGroup.LoadingListener {

    public final NewStockHostFragment owner;

    public PagingListener(NewStockHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void loadingUp() {
    }

    @Override
    public void loadingDown(int startRow) {
        owner.tableGroup.finishLoading();
    }
}
