/*
 * Password dialog listener that retries a failed login for DelegateMainFragment, reusing the
 * account held by TradeLoginManager with the newly typed password.
 */
package app.login.listeners;

import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;
import app.trade.history.query.PasswordDialog;

public class PasswordRetryListener implements PasswordDialog.PasswordDialogListener {
        public final DelegateMainFragment owner;

        public PasswordRetryListener(DelegateMainFragment owner) {
            this.owner = owner;
        }

        /**
         * Logs in again with the account just used and the password entered.
         */
        @Override
        public void onPasswordEntered(String password) {
            AccountInfo account = TradeLoginManager.getInstance().account;
            // Nothing happens when no account is held or the fragment is detached, since the retry
            // shows the fragment's dialog and reports to the fragment.
            if (account == null || !owner.isAdded()) {
                return;
            }
            account.password = password;
            owner.getReloginDialog().show();
            owner.requestLogin(owner, account);
        }
    }
