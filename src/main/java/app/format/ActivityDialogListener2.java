/*
 * Dialog callback that keeps the owner's current dialog while the countdown is non-negative and
 * retries remain. Otherwise it clears the owner's request flag, then either opens the trade screen
 * or re-requests contract signing, depending on a flag fixed at construction.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 带界面跳转的对话框监听
 * 
 */
public class ActivityDialogListener2 implements BaseDialog.DialogListener {

	public final HomeScreen owner;
	public final int retryCount;
	public final boolean finishOnCancel;
	public final Activity activity;

	public ActivityDialogListener2(HomeScreen owner, int retryCount, boolean finishOnCancel, Activity activity) {
		this.owner = owner;
		this.retryCount = retryCount;
		this.finishOnCancel = finishOnCancel;
		this.activity = activity;
	}

	@Override
	public void onListener() {
		// 倒计时未结束且仍有重试次数时保持对话框
		if (owner.countdownMillis >= 0 && retryCount > 0) HomeScreen.currentDialog.suppressDismiss = true;
		else {
			owner.isRequesting = false;
			if (finishOnCancel) {
				TradeManager.launch(activity, 2);
			} else {
				owner.requestSignContract();
			}
		}
	}

}
