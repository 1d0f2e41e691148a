/*
 * Dialog button handler that ends a trade session. It clears the login state, resets the login
 * manager's session, and opens the login screen with the header view's context.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DzhMainHeader;

public class TradeLogoutClickListener implements DialogInterface.OnClickListener {
    public final DzhMainHeader header;
    
    public TradeLogoutClickListener(DzhMainHeader header) {
        this.header = header;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeManager.clearLoginState();
        TradeLoginManager.getInstance().resetSession();
        // The login screen opens only after both resets, so it starts from an empty session.
        TradeManager.showLoginScreen(header.getContext());
    }
}
