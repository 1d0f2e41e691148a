package app.core.base.ui.trade.fund.company;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDetailProductActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;

/**
 * The buy button of the fund product screen: opens the fund entrust screen for the product, as a
 * 认购 (subscription) while the fund can only be subscribed and as a 申购 (purchase) otherwise.
 */
public class BuyClickListener implements View.OnClickListener {
    public final FundDetailProductActivity activity;

    public BuyClickListener(FundDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", "可认购".equals(activity.fundStatus) ? 0 : 1);
        bundle.putString("codes", activity.fundCode);
        activity.startActivity(FundEntrustNew.class, bundle);
    }
}
