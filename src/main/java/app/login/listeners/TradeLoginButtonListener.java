/*
 * Click handler that asks the trade login screen to reset its verify code through
 * TradeLogin.resetVerifyCode.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginButtonListener implements View.OnClickListener {
    public final TradeLogin tradeLogin;

    public TradeLoginButtonListener(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    @Override
    public void onClick(View v) {
        tradeLogin.resetVerifyCode();
    }
}
