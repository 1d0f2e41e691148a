/*
 * Click handler with the same effect as the confirm listener: every click calls
 * TradeLogin.showErrorPopup for the held screen, whatever view was tapped.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class LoginRefreshClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public LoginRefreshClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        TradeLogin.showErrorPopup(login);
    }
}
