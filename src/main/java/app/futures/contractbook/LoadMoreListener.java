/*
 * Pages the owner's table as the user scrolls. Scrolling down asks for the next 10 rows, starting
 * at the current row count, or ends loading when nothing is left. Scrolling up reloads 20 rows
 * from the start.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class LoadMoreListener implements TableLayoutGroup.LoadingListener {
    public final CancelListFragmentAlt owner;

    public LoadMoreListener(CancelListFragmentAlt s) { this.owner = s; }

    @Override
    public void loadingDown(int count) {
        // A totalCount of -1 means the total is unknown, so the hasMore flag decides instead. For
        // example, with a total of 30 and 30 rows shown, loading simply finishes.
        if (owner.totalCount != -1) {
            if (count >= owner.totalCount) {
                owner.tableLayout.finishLoading();
            } else {
                owner.pageSize = 10;
                owner.startPosition = count;
                owner.loadData(false);
            }
        } else {
            if (owner.hasMore) {
                owner.pageSize = 10;
                owner.startPosition = count;
                owner.loadData(false);
            } else {
                owner.tableLayout.finishLoading();
            }
        }
    }

    @Override
    public void loadingUp() {
        owner.pageSize = 20;
        owner.startPosition = 0;
        owner.loadData(false);
    }
}
