/*
 * Dialog action that does nothing; the screen passed to the constructor is ignored.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.DelistOrRiskClose;
import com.android.melnero.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {

    public EmptyDialogListener(DelistOrRiskClose screen) {
    }

    @Override
    public void onListener() {
    }
}
