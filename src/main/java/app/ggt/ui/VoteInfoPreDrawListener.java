/*
 * Performs the one-time setup of VoteInfo on the first pre-draw. It reads the code, market type
 * and account values from the intent extras and configures the pull-to-refresh list with
 * VoteRefreshListener. It builds an InfoQueryAdapter over headerNames and fieldKeys with queryType
 * 9 and a VoteRequestCallback, then applies the original style. Finally it either writes a
 * five-character code into codeEdit or requests the vote list directly for a missing or shorter
 * code.
 */
package app.ggt.ui;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.ui.theme.StyleMode;

public class VoteInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final VoteInfo voteInfo;

    public VoteInfoPreDrawListener(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    @Override
    public boolean onPreDraw() {
        // loading makes this block run only once. Returning true lets every draw proceed.
        if (!voteInfo.loading) {
            voteInfo.codeEdit.getMeasuredHeight();
            voteInfo.loading = true;
            // getExtras() must be non-null; VoteDeclareOpenInfoListener supplies code and
            // sh_sz_type always but the account keys only when account rows exist, so accountType
            // and accountId may be null.
            Bundle bundle = voteInfo.getIntent().getExtras();
            voteInfo.stockCode = bundle.getString("code");
            voteInfo.marketType = bundle.getInt("sh_sz_type");
            voteInfo.accountType = bundle.getString("AccountType");
            voteInfo.accountId = bundle.getString("AccountCode");
            voteInfo.refreshList
                    .setScrollingWhileRefreshingEnabled(true);
            voteInfo.refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            voteInfo.refreshList
                    .setOnRefreshListener(new VoteRefreshListener(voteInfo));
            voteInfo.listView = voteInfo.refreshList.getRefreshableView();
            voteInfo.adapter = new InfoQueryAdapter(voteInfo);
            voteInfo.adapter.setLabelsAndKeys(voteInfo.headerNames,
                    voteInfo.fieldKeys);// 展示的表头和key放进去
            voteInfo.adapter.queryType = 9;
            voteInfo.adapter.iconRes = R.drawable.gotovote;// 设置item的背景
            voteInfo.listView.setAdapter(voteInfo.adapter);
            voteInfo.adapter.clickCallback = new VoteRequestCallback(
                    voteInfo);
            voteInfo.applyLookFace(StyleMode.ORIGINAL);

            if (voteInfo.stockCode != null
                    && voteInfo.stockCode.length() == 5) {
                voteInfo.codeEdit.setText(voteInfo.stockCode);
                CommonHelper.setCursorToEndEdit(voteInfo.codeEdit);
            }
            // A code longer than five characters matches neither check, so no request is sent from
            // here.
            if (voteInfo.stockCode == null
                    || voteInfo.stockCode.length() < 5) {
                voteInfo.requestVoteList();
            }
        }
        return true;
    }
}
