/*
 * Runs when the user confirms logout: it clears the owner's pending flag, reloads the owner, drops
 * cached trade data and the login session, then lets the owner react.
 */
package app.futures.contractbook;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 退出登录确认回调
 */
public class LogoutConfirmListener implements BaseDialog.DialogListener {

	public final MarginFragment owner;

	public LogoutConfirmListener(MarginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onListener() {
		owner.logoutPending = false;
		owner.lazyLoad();
		TradeManager.clearCache();
		TradeLoginManager.getInstance().resetSession();
		owner.hasLoginOut();
	}
}
