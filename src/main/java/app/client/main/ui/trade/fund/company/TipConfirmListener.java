/*
 * Calls the same static showConfirmDialog as ProductConfirmListener, so the tip and the product
 * notice both lead to the one confirmation step.
 */
package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The trade tip read: the order confirmation follows.
 */
public class TipConfirmListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public TipConfirmListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        FundEntrustNew.showConfirmDialog(fundEntrust);
    }
}
