/*
 * No-op dialog callback: firing it has no effect, and the constructor argument is discarded.
 */
package app.trade.stockview;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
    }

    public EmptyDialogListener(OrderInputFragment orderInputFragment) {
    }
}
