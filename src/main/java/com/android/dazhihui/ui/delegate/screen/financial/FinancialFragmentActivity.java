package com.android.dazhihui.ui.delegate.screen.financial;

import app.ui.theme.BaseStockPage;
import financial.query.EntrustFragment;
import financial.query.EntrustQueryScreen;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * The financial menus' one-page screens: "mark_type" 1 is a query or the cancel list of the
 * category "id_Mark" (12610 shares, 12614/12624 today's orders and deals, 12616 cancel,
 * 12618/12626 past orders and deals, 12620 delivery notes); 2 the order page of "type" (2 认购,
 * 1 申购).
 */
public class FinancialFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public BaseStockPage createFragment(int markType) {
        BaseStockPage fragment = null;
        if (markType == 1) {
            fragment = new EntrustQueryScreen();
            fragmentArgs.putInt("category", category);
            fragment.setArguments(fragmentArgs);
        } else if (markType == 2) {
            fragment = new EntrustFragment();
            fragment.setArguments(fragmentArgs);
        }
        return fragment;
    }
}
