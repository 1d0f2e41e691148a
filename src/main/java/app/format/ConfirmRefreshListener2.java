/*
 * Dialog callback with the same keep-open check as the other retry listeners. Otherwise it clears
 * the owner's request flag and either re-requests contract signing or resumes the owner's
 * callback, chosen by refreshOnConfirm.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 确定刷新重新登陆监听2
 * 
 */
public class ConfirmRefreshListener2 implements BaseDialog.DialogListener {

	public final HomeScreen owner;
	public final int retryCount;
	public final boolean refreshOnConfirm;

	/**
	 * @param owner 拥有者
	 * @param retryCount 剩余重试次数
	 * @param refreshOnConfirm 为true时请求签约状态,否则继续回调
	 * */
	public ConfirmRefreshListener2(HomeScreen owner, int retryCount, boolean refreshOnConfirm) {
		this.owner = owner;
		this.retryCount = retryCount;
		this.refreshOnConfirm = refreshOnConfirm;
	}

	@Override
	public void onListener() {
		// 倒计时未结束且仍有重试次数时保持对话框
		if (owner.countdownMillis >= 0 && retryCount > 0) HomeScreen.currentDialog.suppressDismiss = true;
		else {
			owner.isRequesting = false;
			if (refreshOnConfirm) {
				owner.requestSignContract();
			} else {
				owner.callback.onProceed();
			}
		}
	}

}
