package core.app.base.ui.trade.screen.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.melnero.ui.widget.BaseDialog;

/** The confirm of the message OtcEntrustV2's order reply carries: the order is in, its amount is cleared. */
public class ConfirmClickListener implements BaseDialog.DialogListener {
    public final OtcEntrustV2 entrust;

    public ConfirmClickListener(OtcEntrustV2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        entrust.amountEdit.setText("");
    }
}
