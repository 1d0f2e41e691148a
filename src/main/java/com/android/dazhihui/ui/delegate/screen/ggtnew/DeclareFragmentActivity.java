package com.android.dazhihui.ui.delegate.screen.ggtnew;

import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class DeclareFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public BaseStockPage createFragment(int itemId) {
        getIntent().getExtras();
        // no page is named here: the screen shows its header only
        return null;
    }
}
