/*
 * Drives paging for a MarginQuery table. Scrolling down asks for 10 rows from startRow, and
 * scrolling up reloads the first 20. A totalCount of -1 means the total is unknown, so hasNextPage
 * decides whether to fetch.
 */
package app.futures.contractbook;

import com.android.melnero.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class MarginQueryPagingListener implements TableLayoutGroup.LoadingListener {
    public final MarginQuery query;

    public MarginQueryPagingListener(MarginQuery query) {
        this.query = query;
    }

    @Override
    public void loadingDown(int startRow) {
        if (query.totalCount == -1) {
            if (query.hasNextPage) {
                query.pageSize = 10;
                query.pageStart = startRow;
                query.sendQuery(false);
            } else {
                query.oldTable.stopLoading();
            }
        } else if (startRow >= query.totalCount) {
            query.oldTable.stopLoading();
        } else {
            query.pageSize = 10;
            query.pageStart = startRow;
            query.sendQuery(false);
        }
    }

    @Override
    public void loadingUp() {
        query.pageSize = 20;
        query.pageStart = 0;
        query.sendQuery(false);
    }
}
