/*
 * On confirmation, clears trade state and the login session, then tells the fragment it has logged
 * out, so the fragment is notified only after both resets.
 */
package app.zenvevel.callback;

import com.android.melnero.ui.widget.BaseDialog;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

public class LogoutConfirmListener implements BaseDialog.DialogListener {
    public final ZenveVelMenuFragment fragment;

    public LogoutConfirmListener(ZenveVelMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() { TradeManager.clearState(); TradeLoginManager.getInstance().resetSession(); fragment.hasLoginOut(); }
}
