/*
 * Builds the fragment for an OTC trade page from its page key. R.id.IDD_COMPANY_ENTRUST gives
 * OtcInstitutionFragment and IDD_FUND_CANCEL gives OtcRevokeFragment. Each gets the activity's
 * category through the shared fragmentArgs bundle.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import app.trade.history.query.TradeBaseTableFragment;
import app.trade.otc.OtcInstitutionFragment;
import app.trade.otc.OtcRevokeFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class OtcFragmentActivity extends TradeBaseFragmentActivity {
    /** The page key of the cancel page: the mark_type OtcMenuV2 opens it with (0x1002). */
    public static final int IDD_FUND_CANCEL = 0x1002;

    @Override
    public BaseStockPage createFragment(int i) {
        TradeBaseTableFragment fragment = null;
        if (i == R.id.IDD_COMPANY_ENTRUST) {//场外机构成交单查询

                fragment = new OtcInstitutionFragment();
                fragmentArgs.putInt("category", this.category);
        } else if (i == IDD_FUND_CANCEL) {//场外机构交易撤单

                fragment = new OtcRevokeFragment();
                fragmentArgs.putInt("category", this.category);
        }
        // Arguments are attached after the branch, so the category put above reaches whichever
        // fragment was made.
        fragment.setArguments(fragmentArgs);
        return fragment;
    }
}
