/*
 * Dialog callback that keeps the owner's dialog while the countdown and retries allow it.
 * Otherwise it clears the request flag and asks the owner for evaluation status with the arguments
 * "0" and 0.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 登录重试监听
 * 
 */
public class LoginRetryListener implements BaseDialog.DialogListener {

	public final HomeScreen owner;
	public final int retryCount;

	public LoginRetryListener(HomeScreen owner, int retryCount) {
		this.owner = owner;
		this.retryCount = retryCount;
	}

	@Override
	public void onListener() {
		// 倒计时未结束且仍有重试次数时保持对话框
		if (owner.countdownMillis >= 0 && retryCount > 0) HomeScreen.currentDialog.suppressDismiss = true;
		else {
			// 重置忙碌状态并请求评测状态
			owner.isRequesting = false;
			owner.requestEvalStatus("0", 0);
		}
	}

}
