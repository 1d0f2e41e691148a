/*
 * Dialog callback that does nothing when fired; the fragment passed to the constructor is not
 * kept.
 */
package app.trade.stockview;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyCancelListener implements BaseDialog.DialogListener {
    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
    }

    public EmptyCancelListener(OrderInputFragment orderInputFragment) {
    }
}
