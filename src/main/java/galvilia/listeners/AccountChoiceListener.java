/*
 * Keeps the sign activity's selectedAccounts in step with a multi-choice account dialog: ticking
 * an entry adds the account at that index, and unticking it removes that account.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;

/** 账号选择 */
public class AccountChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final GalviLiaElectronSignForGuohai signActivity;
    public final String[] accounts;

    public AccountChoiceListener(GalviLiaElectronSignForGuohai signActivity, String[] accounts) {
        this.signActivity = signActivity;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // which indexes accounts, so the array must list the accounts in the same order as the
            // dialog's items.
            signActivity.selectedAccounts.add(accounts[which]);
        } else {
            signActivity.selectedAccounts.remove(accounts[which]);
        }
    }
}
