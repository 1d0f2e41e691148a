/*
 * Click handler that asks RedirectHelper for an intent for code 5004 from the login screen and
 * starts it only when one is returned, so a null intent makes the click do nothing.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginRegisterClickListener implements View.OnClickListener {
    public final TradeLogin login;

    public TradeLoginRegisterClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {

        Intent idIntent = RedirectHelper.getRedirectIntent(new RedirectServiceData(login, null, 5004));
        if (idIntent != null)
            login.startActivity(idIntent);
    }
}
