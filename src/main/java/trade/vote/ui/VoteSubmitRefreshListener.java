/*
 * When the dialog is confirmed, it marks the vote screen as requesting and shows a toast. It then
 * refreshes the vote list, empties the result buffer and starts sending with submitNextVote.
 */
package trade.vote.ui;

import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 确认后刷新列表并开始发送投票结果
 */
public class VoteSubmitRefreshListener implements BaseDialog.DialogListener {

    public final VoteScreen voteScreen;

    public VoteSubmitRefreshListener(VoteScreen voteScreen) {
        this.voteScreen = voteScreen;
    }

    @Override
    public void onListener() {
        voteScreen.requesting = true;
        voteScreen.showShortToast("\u3000\u3000投票结果正在发送中，请稍后。");
        // The list is redrawn before sending starts, after requesting is already set.
        voteScreen.vote2Adapter.notifyDataSetChanged();
        voteScreen.resultBuffer = new StringBuffer();
        voteScreen.submitNextVote();
    }

}
