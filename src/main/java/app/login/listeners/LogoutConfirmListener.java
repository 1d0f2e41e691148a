/*
 * Logout confirm handler. It clears the session in both trade managers and tells the fragment it
 * has logged out, then refreshes the fragment's layout. Special-channel fragments refresh from the
 * user manager's login state instead of a fixed logged-out layout.
 */
package app.login.listeners;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.UserManager;
import com.android.melnero.ui.widget.BaseDialog;

public class LogoutConfirmListener implements BaseDialog.DialogListener {
    public final MyFragment owner;

    public LogoutConfirmListener(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        TradeManager.clearSession();
        TradeLoginManager.getInstance().resetSession();
        owner.hasLoginOut();
        if (owner.isSpecialChannel) {
            owner.updateLoginState(UserManager.getInstance().isLogin(), false);
        } else {
            owner.setLoggedInLayout(false);
        }
    }
}
