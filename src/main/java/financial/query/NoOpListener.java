/*
 * Dialog callback that does nothing when invoked; the FinancialEntrust passed in is not kept.
 */
package financial.query;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class NoOpListener implements BaseDialog.DialogListener {
    public NoOpListener(FinancialEntrust entrust) {
    }

    @Override
    public void onListener() {
    }
}
