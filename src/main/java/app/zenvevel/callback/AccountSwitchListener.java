/*
 * Takes a menu fragment but keeps nothing from it, and ignores the account-check result because
 * both the constructor and the callback are empty.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.view.AccountLayout;

public class AccountSwitchListener implements AccountLayout.AccountCheckListener {
    public AccountSwitchListener(ZenveVelMenuFragment fragment) {
    }

    @Override
    public void onAccountChecked(boolean success) {
    }
}
