/*
 * When its dialog fires, asks the apply fragment for sign details with the arguments "0" and 0.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class CancelDialogListener implements BaseDialog.DialogListener {
    public final NewStockApplyFragment owner;

    public CancelDialogListener(NewStockApplyFragment n) {
        this.owner = n;
    }

    @Override
    public void onListener() {
        owner.requestSignDetail("0", 0);
    }
}
