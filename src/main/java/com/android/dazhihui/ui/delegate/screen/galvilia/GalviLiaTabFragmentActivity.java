package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import galvilia.listeners.GalviLiaTradeFragment;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

/**
 * 现金宝委托查询: the menu's order query (id_Mark 12454) as two tabs, today's orders and the
 * history ones, each the query page GalviLiaFragmentActivity shows for the menu's two separate
 * entries (History_Mark tells them apart).
 */
public class GalviLiaTabFragmentActivity extends TradeBaseNewFragmentActivity {
    @Override
    public BaseStockPage createFragment(int position) {
        GalviLiaTradeFragment fragment = new GalviLiaTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putString("title", titles[checkedIndex]);
        bundle.putBoolean("History_Mark", checkedIndex == 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupTabs() {
        titles = new String[]{getString(R.string.GalviLiaMenu_XJBDRWTCX), getString(R.string.GalviLiaMenu_XJBLSWTCX)};
    }
}
