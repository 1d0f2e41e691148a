/*
 * Dialog callback for a retry: it counts the attempt in retryCount, then asks the entrust screen
 * to reload its data with a null argument.
 */
package financial.query;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class RetryListener implements BaseDialog.DialogListener {
    public final FinancialEntrust entrust;

    public RetryListener(FinancialEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        entrust.retryCount++;
        entrust.refreshData(null);
    }
}
