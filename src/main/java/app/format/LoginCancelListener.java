/*
 * Dialog callback that keeps the owner's dialog while the countdown is non-negative and retries
 * remain. Otherwise it clears the owner's request flag and resumes the owner's callback through
 * onProceed.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 取消登录后续操作监听
 * 
 */
public class LoginCancelListener implements BaseDialog.DialogListener {

	public final HomeScreen owner;
	public final int retryCount;

	/**
	 * @param owner 拥有者
	 * @param retryCount 剩余重试次数
	 * */
	public LoginCancelListener(HomeScreen owner, int retryCount) {
		this.owner = owner;
		this.retryCount = retryCount;
	}

	@Override
	public void onListener() {
		// 倒计时未结束且仍有重试次数时保持对话框
		if (owner.countdownMillis >= 0 && retryCount > 0) HomeScreen.currentDialog.suppressDismiss = true;
		else {
			owner.isRequesting = false;
			owner.callback.onProceed();
		}
	}

}
