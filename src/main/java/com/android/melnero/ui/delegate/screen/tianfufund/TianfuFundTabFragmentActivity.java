/*
 * Subclass of TradeBaseNewFragmentActivity whose setupTabs does nothing and whose createFragment
 * returns null for every type.
 */
package com.android.melnero.ui.delegate.screen.tianfufund;

import app.ui.theme.BaseStockPage;

import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class TianfuFundTabFragmentActivity extends TradeBaseNewFragmentActivity {

    @Override
    public void setupTabs() {
    }

    @Override
    public BaseStockPage createFragment(int type) {
        return null;
    }
}
