/*
 * Declining calls finish on the fund entrust screen it holds; no order state is reset and no
 * request is sent first.
 */
package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk notice declined: the screen closes.
 */
public class WarnCancelListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public WarnCancelListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        fundEntrust.finish();
    }
}
