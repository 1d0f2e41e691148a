/*
 * Sets up a single tab named by the AlriVelMenu_CD string and fills it with a FundInputPanel of
 * category 12286.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.os.Bundle;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import core.app.base.ui.trade.screen.offer.repurchase.FundInputPanel;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

/**
 * The repurchase cancel tab (company 8635): the cancellable orders (12286).
 */
public class AlriVelTabCancelActivity extends TradeBaseNewFragmentActivity {
    @Override
    public BaseStockPage createFragment(int id) {
        FundInputPanel page = new FundInputPanel();
        Bundle args = CommonHelper.intBundle("category", 12286);
        // setupTabs fills titles with one entry, so checkedIndex must be 0 here; that tab's name
        // goes to the page as name_Mark.
        args.putString("name_Mark", titles[checkedIndex]);
        page.setArguments(args);
        return page;
    }

    @Override
    public void setupTabs() {
        titles = new String[]{resources.getString(R.string.AlriVelMenu_CD)};
    }
}
