/*
 * Confirm-button handler for the row dialog that TableRowClickListener opens when the screen is
 * cancelable. Pressing it calls TianfuFundQuiry.submitCancel with the held screen.
 */
package app.trade.tianfufund;

import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;
import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmQueryListener implements BaseDialog.DialogListener {

    private final TianfuFundQuiry screen;

    public ConfirmQueryListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        TianfuFundQuiry.submitCancel(screen);
    }
}
