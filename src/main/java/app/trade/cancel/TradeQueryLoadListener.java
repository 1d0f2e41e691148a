/*
 * Supplies paging for the trade query table. Pulling up reloads from the start with 20 rows.
 * Pulling down asks for 10 more rows, starting after the rows already shown.
 */
package app.trade.cancel;

import com.android.melnero.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TradeQueryLoadListener implements TableLayoutGroup.LoadingListener {
    public final TradeQuery query;

    public TradeQueryLoadListener(TradeQuery query) {
        this.query = query;
    }

    @Override
    public void loadingUp() {
        query.pageSize = 20;
        query.rowOffset = 0;
        query.requestData(false);
    }

    @Override
    public void loadingDown(int currentSize) {
        // With an unknown total (-1), paging depends only on hasMore. With a known total, for
        // example 25, a currentSize of 20 requests rows from offset 20, while a currentSize of 25
        // or more shows the no-more footer.
        if (query.totalCount == -1) {
            if (query.hasMore) {
                query.pageSize = 10;
                query.rowOffset = currentSize;
                query.requestData(false);
                return;
            }
            query.oldTable.showNoMore();
        } else if (currentSize >= query.totalCount) {
            query.oldTable.showNoMore();
        } else {
            query.pageSize = 10;
            query.rowOffset = currentSize;
            query.requestData(false);
        }
    }
}
