/*
 * Drives paging of the BehaviorInfo table. Pulling up reloads the first 20 rows. Pulling down
 * either asks for 10 more rows from the row the table reports or marks the table as having no more
 * data. Both paths write pageSize and startIndex on the shared BehaviorInfo before choosing the
 * request: requestBehaviorInfo for bussType H63, requestBehaviorDetail otherwise.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class BehaviorLoadMoreListener implements TableLayoutGroup.LoadingListener {
    public final BehaviorInfo behaviorInfo;

    public BehaviorLoadMoreListener(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public void loadingUp() {
        // A reload starts again at row 0 with the larger first page, replacing whatever offset
        // earlier pulls left behind.
        behaviorInfo.pageSize = 20;
        behaviorInfo.startIndex = 0;
        if (behaviorInfo.bussType.equals("H63"))
            behaviorInfo.requestBehaviorInfo();
        else
            behaviorInfo.requestBehaviorDetail();
    }

    @Override
    public void loadingDown(int startRow) {
        // With countFieldIndex at -1 the hasMoreRecords flag decides. Otherwise it is the row
        // bound, so startRow=30 against 30 stops loading.
        if (behaviorInfo.countFieldIndex == -1) {
            if (behaviorInfo.hasMoreRecords) {
                // startRow comes from the table, e.g. 20 after the first page, so this request
                // covers rows 20 to 29.
                behaviorInfo.pageSize = 10;
                behaviorInfo.startIndex = startRow;
                if (behaviorInfo.bussType.equals("H63"))
                    behaviorInfo.requestBehaviorInfo();
                else
                    behaviorInfo.requestBehaviorDetail();
            } else {
                behaviorInfo.tableLayout.setNoMoreData();
            }
        } else {
            if (startRow < behaviorInfo.countFieldIndex) {
                behaviorInfo.pageSize = 10;
                behaviorInfo.startIndex = startRow;
                if (behaviorInfo.bussType.equals("H63"))
                    behaviorInfo.requestBehaviorInfo();
                else
                    behaviorInfo.requestBehaviorDetail();
            } else {
                behaviorInfo.tableLayout.setNoMoreData();
            }
        }
    }
}
