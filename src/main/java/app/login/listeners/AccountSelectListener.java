/*
 * Reacts to picking an entry in the account drop-down by asking the login screen to apply that
 * account's type.
 */
package app.login.listeners;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AccountSelectListener implements DropDownEditTextView.OnItemChangeListener {

    private final TradeLogin login;


    public AccountSelectListener(TradeLogin login) {
        this.login = login;
    }

    /**
     * 选择帐号
     *
     * @param account 帐号
     */
    @Override
    public void onItemChange(String account, int type) {
        // When the account type can't be applied, the picker and the other input fields are
        // emptied.
        if (!TradeLogin.selectAccountType(login, account)) {
            login.accountView.clear();
            this.login.clearInputFields();
        }
    }

}
