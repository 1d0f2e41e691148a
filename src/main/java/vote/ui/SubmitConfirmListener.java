/*
 * Sets the screen's requesting flag, then shows a notice that the votes are being sent, then calls
 * submitSelections for that screen.
 */
package vote.ui;

import com.android.dazhihui.ui.delegate.screen.vote.VoteMainScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitConfirmListener implements BaseDialog.DialogListener {

	public final VoteMainScreen screen;

	public SubmitConfirmListener(VoteMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onListener() {
		screen.requesting = true;
		screen.showShortToast("　　投票结果正在发送中，请稍后。");
		VoteMainScreen.submitSelections(screen);
	}

}
