package core.app.base.ui.trade.screen.otc;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenMain;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The confirm of OtcEntrustV2's "no account for this product yet" prompt (where fund accounts are
 * opened in the app): opens the fund account opening screen.
 */
public class FundInputPanel implements BaseDialog.DialogListener {
    public final OtcEntrustV2 entrust;

    public FundInputPanel(OtcEntrustV2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        entrust.startActivity(FundOpenMain.class);
    }
}
