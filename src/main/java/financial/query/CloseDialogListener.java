/*
 * Dialog callback that closes the entrust screen by calling finish on the FinancialEntrust it was
 * given.
 */
package financial.query;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class CloseDialogListener implements BaseDialog.DialogListener {
    public final FinancialEntrust entrust;

    public CloseDialogListener(FinancialEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        entrust.finish();
    }
}
