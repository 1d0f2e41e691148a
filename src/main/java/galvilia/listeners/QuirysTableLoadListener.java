/*
 * Paging callback for the query table. Scrolling down requests 10 rows starting at the reached
 * position, or finishes loading when no rows remain. Pulling up reloads 20 rows from index 0.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class QuirysTableLoadListener implements TableLayoutGroup.LoadingListener {
    public final GalviLiaQuirys quirys;

    public QuirysTableLoadListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void loadingDown(int position) {
        int total = quirys.totalCount;
        // -1: total row count unknown, rely on the "has more" flag instead
        if (total == -1) {
            if (quirys.hasMore) {
                quirys.pageSize = 10;
                quirys.pageIndex = position;
                quirys.requestData(false);
            } else {
                quirys.tableLayout.finishLoading();
            }
        } else if (position >= total) {
            quirys.tableLayout.finishLoading();
        } else {
            quirys.pageSize = 10;
            quirys.pageIndex = position;
            quirys.requestData(false);
        }
    }

    @Override
    public void loadingUp() {
        // Refresh uses a larger first page than the 10 rows used for later pages.
        quirys.pageSize = 20;
        quirys.pageIndex = 0;
        quirys.requestData(false);
    }
}
