package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;

import app.futures.contractbook.MarginQueryMenuFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 合约查询: the credit debt queries (the open and closed financing and securities-lending debts) as
 * a query menu.
 */
public class MarginDebtQueryMenu extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createFragment(int index) {
        return MarginQueryMenuFragment.newInstance(R.array.MarginDebtQueryMenu);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        super.createTitleObj(context, params);
        params.title = getString(R.string.MarginCommonQueryMenu_HYCX);
    }
}
