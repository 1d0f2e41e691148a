/*
 * Paging callbacks for the reserve table: loading more rows when scrolling down, and reloading
 * from the top when refreshing.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/** 列表刷新与加载更多 */
public class ReserveLoadListener implements TableLayoutGroup.LoadingListener {
    public final GalviLiaReserve reserve;

    public ReserveLoadListener(GalviLiaReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void loadingDown(int start) {
        // A start at or beyond totalCount only ends the loading state; for example, start 40 with
        // totalCount 40 sends no query.
        if (start >= reserve.totalCount) {
            reserve.tableLayout.finishLoading();
        } else {
            // Only the start offset changes here, so requestCount keeps whatever value was set
            // last.
            reserve.requestStart = start;
            reserve.sendReserveQuery();
        }
    }

    @Override
    public void loadingUp() {
        // Refreshing resets the table to its first page of 20 rows before querying.
        reserve.requestCount = 20;
        reserve.requestStart = 0;
        reserve.sendReserveQuery();
    }
}
