package app.trade.cancel;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

public class ProtocolConfirmListener implements DialogInterface.OnClickListener {

    public final SignProtocol screen;
    public final String firstParam;
    public final String secondParam;

    public ProtocolConfirmListener(SignProtocol screen, String str, String str2) {
        this.screen = screen;
        this.firstParam = str;
        this.secondParam = str2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Confirming with no account chosen shows a prompt instead. Otherwise both constructor
        // strings are passed to the confirm dialog unchanged.
        if (this.screen.selectedAccounts.isEmpty()) {
            this.screen.promptTrade("请选择账号");
        } else {
            this.screen.showConfirmDialog(this.firstParam, this.secondParam);
        }
    }
}
