/*
 * Sets the screen's requesting flag and shows the sending notice. It then redraws the item list
 * through its adapter before calling submitSelections.
 */
package vote.ui;

import com.android.dazhihui.ui.delegate.screen.vote.VoteMainScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitRefreshListener implements BaseDialog.DialogListener {

	public final VoteMainScreen screen;

	public SubmitRefreshListener(VoteMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onListener() {
		screen.requesting = true;
		screen.showShortToast("　　投票结果正在发送中，请稍后。");
		screen.itemAdapter.notifyDataSetChanged();
		VoteMainScreen.submitSelections(screen);
	}

}
