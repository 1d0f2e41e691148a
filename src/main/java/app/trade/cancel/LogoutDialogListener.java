/*
 * On logout confirmation, clears the fragment's verification flag and login state, then the
 * TradeManager and TradeLoginManager sessions, and finally notifies the fragment via hasLoginOut.
 */
package app.trade.cancel;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 退出登录确认对话框监听
 */
public class LogoutDialogListener implements BaseDialog.DialogListener {
    public final AccountFragment parent;

    public LogoutDialogListener(AccountFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onListener() {
        AccountFragment parent = this.parent;
        // With verifyPassed false, the account layout listener ignores toggles until verification
        // passes again, when a trade password is required.
        parent.verifyPassed = false;
        parent.clearLoginState();
        TradeManager.clearSession();
        TradeLoginManager.getInstance().resetSession();
        this.parent.hasLoginOut();
    }
}
