package com.android.dazhihui.ui.delegate.screen.otc;

import app.trade.history.query.TradeBaseTableFragment;
import app.trade.otc.OtcInstitutionFragment;
import app.trade.otc.OtcRevokeFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class OtcFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createFragment(int i) {
        TradeBaseTableFragment fragment = null;
        switch (i) {
            case R.id.IDD_COMPANY_ENTRUST://场外机构成交单查询

                fragment = new OtcInstitutionFragment();
                fragmentArgs.putInt("category", this.category);
                break;

            case R.id.IDD_FUND_CANCEL://场外机构交易撤单

                fragment = new OtcRevokeFragment();
                fragmentArgs.putInt("category", this.category);
                break;

            default:
                break;
        }
        fragment.setArguments(fragmentArgs);
        return fragment;
    }
}
