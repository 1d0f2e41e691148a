package com.android.dazhihui.ui.delegate.screen.zenvevel;

import app.ui.theme.BaseStockPage;
import app.zenvevel.callback.FundInputPanel;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * An option order: opens ("postype" 0) or closes (1) a position ("type" the order kind) on the
 * option order page, FundInputPanel, which reads both from the screen's extras.
 */
public class ZenveVelPosActivity extends TradeBaseFragmentActivity {

    @Override
    public BaseStockPage createFragment(int index) {
        FundInputPanel page = new FundInputPanel();
        page.setArguments(fragmentArgs);
        return page;
    }
}
