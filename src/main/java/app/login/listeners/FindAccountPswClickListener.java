/*
 * Click handler for the find-account and find-password buttons. It picks a redirect mark from the
 * clicked view's id and hands it, with the screen, to RedirectHelper.
 */
package app.login.listeners;

import android.view.View;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class FindAccountPswClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public FindAccountPswClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Any other view id keeps mark 0.
        int mark = 0;
        if (v.getId() == R.id.btnFindAccount) {
            mark = 5011;
        }
        else if (v.getId() == R.id.btnFindPsw) {
            mark = 5004;
        }
        RedirectHelper.getRedirectIntent(new RedirectServiceData(login, null, null, 0, mark));
    }
}
