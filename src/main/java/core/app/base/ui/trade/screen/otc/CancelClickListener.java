package core.app.base.ui.trade.screen.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.melnero.ui.widget.BaseDialog;

/** The cancel of the message OtcEntrustV2's order reply carries: the message closes, the form stays as it is. */
public class CancelClickListener implements BaseDialog.DialogListener {
    public final OtcEntrustV2 entrust;

    public CancelClickListener(OtcEntrustV2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
    }
}
