package app.core.base.ui.trade.fund.company;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDetailProductActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;

/**
 * The arrow shown when the fund company account is not open yet: opens the account form for the
 * company the company query returned (id and name).
 */
public class GotoClickListener implements View.OnClickListener {
    public final FundDetailProductActivity activity;

    public GotoClickListener(FundDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", activity.recordCompanyId);
        bundle.putString("cname", activity.productCode);
        activity.startActivity(FundOpenFormNew.class, bundle);
    }
}
