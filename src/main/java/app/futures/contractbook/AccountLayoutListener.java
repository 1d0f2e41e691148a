/*
 * Reacts to the account check toggle by showing the layout's account text for the opposite of the
 * checked state. When a session is required, it does nothing until the owner's protocol has been
 * accepted.
 */
package app.futures.contractbook;

import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.view.AccountLayout;

public class AccountLayoutListener implements AccountLayout.AccountCheckListener {
    public final MarginFragment owner;

    public AccountLayoutListener(MarginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountChecked(boolean checked) {
        if (AppConfig.isSessionRequired() && !owner.protocolAccepted) return;
        owner.accountLayout.updateAccountText(!checked);
    }
}
