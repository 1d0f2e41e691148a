/*
 * Re-renders the account text of an AccountLayout whenever the visibility toggle changes, passing
 * the inverse of the checked state: checked gives false, unchecked gives true.
 */
package app.trade.listener;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.view.AccountLayout;

public class AccountVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountLayout accountLayout;

    public AccountVisibilityListener(AccountLayout accountLayout) {
        this.accountLayout = accountLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AccountLayout.refreshAccountText(accountLayout, !isChecked);
    }
}
