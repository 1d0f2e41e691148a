/*
 * Builds this screen's single page: the page's name, markName, selects both the fragment class and
 * the category number the fragment receives.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.os.Bundle;

import app.alrivel.listeners.AlriVelHoldFragment;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import core.app.base.ui.trade.screen.offer.repurchase.FundInputPanel;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * One page of the repurchase menu, by its name (name_Mark): the holdings (12194) or the
 * cancellable orders (12286).
 */
public class AlriVelFragmentActivity extends TradeBaseFragmentActivity {
    /**
     * Any name other than the AlriVelMenu_CC string falls to the FundInputPanel branch with
     * category 12286, so the returned page is never null.
     */
    @Override
    public BaseStockPage createFragment(int index) {
        BaseStockPage page;
        Bundle args;
        if (markName.equals(getString(R.string.AlriVelMenu_CC))) {
            page = new AlriVelHoldFragment();
            args = CommonHelper.intBundle("category", 12194);
        } else {
            page = new FundInputPanel();
            args = CommonHelper.intBundle("category", 12286);
        }
        // Both branches pass the page name on under name_Mark, so the fragment gets the same name
        // it was chosen by.
        args.putString("name_Mark", markName);
        page.setArguments(args);
        return page;
    }
}
