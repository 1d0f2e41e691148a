/*
 * When the dialog is confirmed, it marks the vote screen as requesting, shows a toast and empties
 * the result buffer. It then starts sending with submitNextVote.
 */
package trade.vote.ui;

import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 确认后开始发送投票结果
 */
public class VoteSubmitListener implements BaseDialog.DialogListener{

    public final VoteScreen voteScreen;

    public VoteSubmitListener(VoteScreen voteScreen) {
        this.voteScreen = voteScreen;
    }

    @Override
    public void onListener() {
        voteScreen.requesting = true;
        voteScreen.showShortToast("\u3000\u3000投票结果正在发送中，请稍后。");
        // The buffer is replaced before the first send, so this run's results start empty.
        voteScreen.resultBuffer = new StringBuffer();
        voteScreen.submitNextVote();
    }

}
