/*
 * Starts FundEntrustNew with screenId 0 and the product's fundCode under "codes". That is the pair
 * BuyClickListener builds while the status reads 可认购, and the screenId value is the only
 * difference from PurchaseClickListener.
 */
package app.core.base.ui.trade.fund.company;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDetailProductActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;

/**
 * Opens the fund entrust screen for a 认购 (subscription) of the product shown.
 */
public class SubscribeClickListener implements View.OnClickListener {
    public final FundDetailProductActivity activity;

    public SubscribeClickListener(FundDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", 0);
        bundle.putString("codes", activity.fundCode);
        activity.startActivity(FundEntrustNew.class, bundle);
    }
}
