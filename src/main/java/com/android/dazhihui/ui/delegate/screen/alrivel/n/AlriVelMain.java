package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import app.alrivel.listeners.AlriVelMenuFragment;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 报价回购: the menu (AlriVelMenuFragment: holdings, advance, cancel, continue, query) over the
 * product list (12190); RepurchaseCheckHandler opens it once the agreement is signed.
 */
public class AlriVelMain extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createFragment(int index) {
        AlriVelMenuFragment menu = new AlriVelMenuFragment();
        menu.setArguments(CommonHelper.intBundle("category", 12190));
        return menu;
    }
}
