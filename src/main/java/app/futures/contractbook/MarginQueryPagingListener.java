package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class MarginQueryPagingListener implements TableLayoutGroup.LoadingListener {
    public final MarginQuery query;

    public MarginQueryPagingListener(MarginQuery query) {
        this.query = query;
    }

    @Override
    public void loadingDown(int startRow) {
        if (query.totalCount == -1) {
            if (query.hasMore) {
                query.pageSize = 10;
                query.startPosition = startRow;
                query.requestPage(false);
            } else {
                query.loader.stopLoading();
            }
        } else if (startRow >= query.totalCount) {
            query.loader.stopLoading();
        } else {
            query.pageSize = 10;
            query.startPosition = startRow;
            query.requestPage(false);
        }
    }

    @Override
    public void loadingUp() {
        query.pageSize = 20;
        query.startPosition = 0;
        query.requestPage(false);
    }
}
