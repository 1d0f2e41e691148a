package app.login.listeners;

import app.trade.history.query.PasswordDialog;

/**
 * Password dialog listener that holds the fragment owning the dialog.
 */
public class PasswordRetryListener implements PasswordDialog.PasswordDialogListener {
        public final DelegateMainFragment owner;

        public PasswordRetryListener(DelegateMainFragment owner) {
            this.owner = owner;
        }
    }
