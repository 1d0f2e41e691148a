package app.core.base.ui.trade.fund.company;

import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDetailProductActivity;
import com.android.dazhihui.ui.screen.stock.TipActivity;

/**
 * The arrow shown when the fund company account is not open yet: opens the account opening tip
 * for the company the company query returned (id and name), as the fund transfer page does.
 */
public class GotoClickListener implements View.OnClickListener {
    public final FundDetailProductActivity activity;

    public GotoClickListener(FundDetailProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = CommonHelper.createBundle("type", 6, "directopen", true);
        bundle.putString("fundcompanycode", activity.recordCompanyId);
        bundle.putString("fundcompanyname", activity.productCode);
        activity.startActivity(TipActivity.class, bundle);
    }
}
