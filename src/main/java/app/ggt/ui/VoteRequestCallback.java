/*
 * Opens the vote declaration for a tapped record by passing its result and the owning VoteInfo to
 * openVoteDeclare; the field names and values are not used.
 */
package app.ggt.ui;

import app.trade.adapter.InfoQueryAdapter;
import app.trade.TradeRecord;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;

/**
 * 投票请求回调
 */
public class VoteRequestCallback implements InfoQueryAdapter.ClickCallback {
    public final VoteInfo info;

    public VoteRequestCallback(VoteInfo info) {
        this.info = info;
    }

    @Override
    public void onSelect(TradeRecord data, String[] fieldNames, String[] fieldValues) {
        VoteInfo.openVoteDeclare(info, data.result);
    }
}
