/*
 * Pages the VoteInfo table: pulling up requests the first 20 rows again from position 0, and
 * pulling down requests 10 more from startRow. When sortColumnIndex is -1 the hasMore flag decides
 * whether to load. Otherwise sortColumnIndex serves as the row limit, and reaching it calls
 * tableGroup.finishLoading.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class VoteInfoLoadMoreListener implements TableLayoutGroup.LoadingListener {
    public final VoteInfo voteInfo;

    public VoteInfoLoadMoreListener(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public void loadingUp() {
        voteInfo.maxRows = 20;
        voteInfo.startPosition = 0;
        voteInfo.requestVoteList();
    }

    @Override
    public void loadingDown(int startRow) {
        if (voteInfo.sortColumnIndex == -1) {
            if (voteInfo.hasMore) {
                voteInfo.maxRows = 10;
                voteInfo.startPosition = startRow;
                voteInfo.requestVoteList();
            } else {
                voteInfo.tableGroup.finishLoading();
            }
        } else {
            // Example: with sortColumnIndex 25, startRow 20 loads rows 20 to 29, while startRow 30
            // stops.
            if (startRow < voteInfo.sortColumnIndex) {
                voteInfo.maxRows = 10;
                voteInfo.startPosition = startRow;
                voteInfo.requestVoteList();
            } else {
                voteInfo.tableGroup.finishLoading();
            }
        }
    }
}
