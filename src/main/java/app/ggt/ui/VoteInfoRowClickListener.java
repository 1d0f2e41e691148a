/*
 * On a row tap in the VoteInfo table, records the row index in pageIndex and the row in headerRow.
 * It then opens the vote declaration through VoteInfo.openVoteDeclare with that row's data from
 * getRowData. Other click types are ignored.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Hashtable;

public class VoteInfoRowClickListener implements TableLayoutGroup.TableClickListener {
    public final VoteInfo voteInfo;

    public VoteInfoRowClickListener(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int index, int type) {
    }

    @Override
    public void onTableHeaderClick(int index) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int rowIndex) {
        voteInfo.pageIndex = rowIndex;
        voteInfo.headerRow = row;
        // The data is looked up by the same rowIndex stored in pageIndex just above.
        Hashtable<String, String> filed = voteInfo.getRowData(rowIndex);
        VoteInfo.openVoteDeclare(voteInfo, filed);
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
