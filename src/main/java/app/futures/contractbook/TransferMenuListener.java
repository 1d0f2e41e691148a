/*
 * Dialog listener that asks its MarginFragment owner to open the TransferMenuNew screen, passing
 * null for the extra argument.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.melnero.ui.widget.BaseDialog;

public class TransferMenuListener implements BaseDialog.DialogListener {
    public final MarginFragment owner;

    public TransferMenuListener(MarginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        owner.openScreen(TransferMenuNew.class, null);
    }
}
