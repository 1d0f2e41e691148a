/*
 * Click handler that runs TradeLogin.checkPermissionAndLogin on its screen, the same path the
 * keyboard Done actions take.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginClearListener implements View.OnClickListener {
    public final TradeLogin tradeLogin;

    public TradeLoginClearListener(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    @Override
    public void onClick(View v) {
        TradeLogin.checkPermissionAndLogin(tradeLogin);
    }
}
