/*
 * Opens the in-app browser on a password change page when clicked. The page address goes in the
 * extras as nexturl, and the current text of the screen's txpassChangeView goes in as names.
 */
package app.login.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.BrowserActivity;

public class TradePwdClickListener implements View.OnClickListener
{
    public final TradeLogin login;

    public TradePwdClickListener(TradeLogin login)
    {
        this.login = login;
    }

    @Override
    public void onClick(View v)
    {

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("nexturl", "https://account.example/m/ygt/index.html#!/myAccount/CommuPwd.html");
        bundle.putString("names",login.txpassChangeView.getText().toString());
        intent.putExtras(bundle);
        // The explicit class sends the intent straight to BrowserActivity, launched from the login
        // activity as context.
        intent.setClass(login, BrowserActivity.class);
        login.startActivity(intent);

    }
}
