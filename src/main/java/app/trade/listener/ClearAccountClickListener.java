/*
 * Handles the switch-account action. It marks the DelegateMainFragment as a passive login, calls
 * WebNavigator's finishActivities(true), then opens TradeLogin with a bundle flagged clearaccount.
 * Without a fragment, it only closes the picker dialog.
 */
package app.trade.listener;

import android.os.Bundle;
import android.view.View;

import app.trade.packet.TradeManager;
import app.web.WebNavigator;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 切换账户：清除返回的账号
 */
public class ClearAccountClickListener implements View.OnClickListener {
    public final AccountLayout accountLayout;

    /* 构造 */
    public ClearAccountClickListener(AccountLayout accountLayout) {
        this.accountLayout = accountLayout;
    }

    @Override
    public void onClick(View v) {
        if (accountLayout.delegateMainFragment == null) {
            if (accountLayout.dialog.isShowing()) { accountLayout.dialog.cancel(); }
            return;
        }

        accountLayout.delegateMainFragment.loginPassive = true;
        WebNavigator.getInstance().finishActivities(true);

        // The bundle carries clearaccount=true and the current TradeManager.loginType. It is also
        // stored on the WebNavigator singleton. The fragment's activity must be a BaseActivity for
        // the cast below to succeed.
        Bundle bundle = new Bundle();
         bundle.putBoolean("clearaccount", true);
        bundle.putInt("type", TradeManager.loginType);
        WebNavigator.getInstance().bundle = bundle;

        ((BaseActivity) accountLayout.delegateMainFragment.getActivity()).startActivity(TradeLogin.class, bundle);
        if (accountLayout.dialog.isShowing()) { accountLayout.dialog.cancel(); }
    }
}
