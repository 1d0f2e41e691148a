/*
 * Shows the account-picker dialog of an AccountLayout on click, creating it lazily on first use
 * and storing it in the layout's dialog field, so later clicks and the other account listeners
 * reuse one instance.
 */
package app.trade.listener;

import android.app.Dialog;
import android.view.View;

import com.android.dazhihui.ui.delegate.view.AccountLayout;

/**
 * 账户选择弹窗
 */
public class AccountDialogClickListener implements View.OnClickListener {
    public final AccountLayout accountLayout;

    /* 构造 */
    public AccountDialogClickListener(AccountLayout accountLayout) {
        this.accountLayout = accountLayout;
    }

    @Override
    public void onClick(View v) {
        // Built only once, with popupLayout as its content; setCancelable(true) lets the back key
        // close it.
        if (accountLayout.dialog == null) {
            accountLayout.dialog = new Dialog(accountLayout.context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            accountLayout.dialog.setCancelable(true);
            accountLayout.dialog.setContentView(accountLayout.popupLayout);
        }
        // A dialog that is already showing is cancelled first and then shown again.
        if (accountLayout.dialog.isShowing()) { accountLayout.dialog.cancel(); }
        accountLayout.dialog.show();
    }
}
