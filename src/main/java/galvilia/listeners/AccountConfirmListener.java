/*
 * Handles the confirm button of the account dialog: it either prompts the user to pick an account
 * or submits the ticked ones.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;

/** 账号选择 */
public class AccountConfirmListener implements DialogInterface.OnClickListener {
    public final GalviLiaElectronSignForGuohai signActivity;

    public AccountConfirmListener(GalviLiaElectronSignForGuohai signActivity) {
        this.signActivity = signActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This reads the set that AccountChoiceListener fills, so confirming with nothing ticked
        // shows the prompt and submits nothing.
        if (signActivity.selectedAccounts.isEmpty()) {
            signActivity.promptTrade("请选择账号");
        } else {
            signActivity.submitSelectedAccounts();
        }
    }
}
