/*
 * Dialog callback that sets the entrust screen's submitMode back to "0", the counterpart of the
 * "1" that EntrustConfirmListener sets before sending.
 */
package app.fund.autoinvest.ui;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustCancelListener implements BaseDialog.DialogListener {

    public final FundEntrustNew owner;

    public EntrustCancelListener(FundEntrustNew owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        this.owner.submitMode = "0";
    }
}
