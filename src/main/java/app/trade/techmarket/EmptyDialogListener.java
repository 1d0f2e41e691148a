/*
 * Dialog callback that does nothing when fired; the page passed to the constructor is not kept.
 */
package app.trade.techmarket;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    public EmptyDialogListener(TradeEntrustFragment page) {
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
    }
}
