/*
 * Keeps SignProtocol's selectedAccounts in step with a multi-choice dialog. A tick adds the entry
 * at the clicked index of protocols, and an untick removes it.
 */
package app.trade.cancel;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

public class ProtocolChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final SignProtocol screen;
    public final String[] protocols;

    public ProtocolChoiceListener(SignProtocol screen, String[] strArr) {
        this.screen = screen;
        this.protocols = strArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean checked) {
        if (checked) {
            // protocols must hold the dialog's items in the same order for index i to name the
            // right entry.
            this.screen.selectedAccounts.add(this.protocols[i]);
        } else {
            this.screen.selectedAccounts.remove(this.protocols[i]);
        }
    }
}
