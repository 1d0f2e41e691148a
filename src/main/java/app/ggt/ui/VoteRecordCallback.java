package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;

import app.trade.TradeRecord;
import app.trade.adapter.InfoQueryAdapter;

/**
 * A tap on a vote card's icon opens the vote declaration for that row.
 */
public class VoteRecordCallback implements InfoQueryAdapter.ClickCallback {
    public final VoteInfo voteInfo;

    public VoteRecordCallback(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public void onSelect(TradeRecord item, String[] labels, String[] keys) {
        VoteInfo.openVoteDeclare(voteInfo, item.values);
    }
}
