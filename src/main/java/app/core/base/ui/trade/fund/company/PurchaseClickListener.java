/*
 * Starts FundEntrustNew for the product that FundDetailProductActivity shows, with screenId 1 and
 * the product's fundCode under "codes". These are the same two extras BuyClickListener builds when
 * the fund's status is not 可认购.
 */
package app.core.base.ui.trade.fund.company;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDetailProductActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;

/**
 * Opens the fund entrust screen for a 申购 (purchase) of the product shown.
 */
public class PurchaseClickListener implements View.OnClickListener {
    public final FundDetailProductActivity activity;

    public PurchaseClickListener(FundDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The 1 here selects the 申購 form. SubscribeClickListener sends 0 in the same key.
        bundle.putInt("screenId", 1);
        bundle.putString("codes", activity.fundCode);
        activity.startActivity(FundEntrustNew.class, bundle);
    }
}
