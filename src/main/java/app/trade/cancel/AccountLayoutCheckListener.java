/*
 * Reacts to the account layout being collapsed or expanded by updating its account text. When the
 * app requires a trade password, it does this only after verification has passed.
 */
package app.trade.cancel;

import app.format.AppConfig;
import com.android.dazhihui.ui.delegate.view.AccountLayout;

/**
 * 账户布局收缩/展开回调
 */
public class AccountLayoutCheckListener implements AccountLayout.AccountCheckListener {
    public final AccountFragment parent;

    public AccountLayoutCheckListener(AccountFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onAccountChecked(boolean isChecked) {
        if (AppConfig.isTradePasswordRequired() && !parent.verifyPassed) {
            return;
        }
        // The text is updated with the inverse of the checked state, so a checked layout passes
        // false.
        parent.accountLayout.updateAccountText(!isChecked);
    }
}
