/*
 * Click handler that ignores the clicked view and calls the static TradeLogin.showErrorPopup with
 * the screen captured at construction.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class LoginConfirmClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public LoginConfirmClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        TradeLogin.showErrorPopup(login);
    }
}
