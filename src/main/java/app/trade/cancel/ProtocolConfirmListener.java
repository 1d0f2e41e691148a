/*
 * Confirm button of the account choice dialog on SignProtocol. With no account selected it prompts
 * the user to choose one; otherwise it shows the screen's confirmation dialog with the stored text
 * and account type.
 */
package app.trade.cancel;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

public class ProtocolConfirmListener implements DialogInterface.OnClickListener {

    public final SignProtocol screen;
    public final String text;
    public final String accountType;

    public ProtocolConfirmListener(SignProtocol screen, String text, String accountType) {
        this.screen = screen;
        this.text = text;
        this.accountType = accountType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.screen.selectedAccounts.isEmpty()) {
            this.screen.promptTrade("请选择账号");
        } else {
            this.screen.showConfirmDialog(this.text, this.accountType);
        }
    }
}
