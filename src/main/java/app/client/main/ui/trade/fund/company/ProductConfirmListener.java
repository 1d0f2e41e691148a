/*
 * Calls the fund entrust screen's static showConfirmDialog with the screen it was built for, and
 * keeps no state besides that screen.
 */
package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The product document notice read: the order confirmation follows.
 */
public class ProductConfirmListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public ProductConfirmListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        FundEntrustNew.showConfirmDialog(fundEntrust);
    }
}
