package com.android.dazhihui.ui.delegate.screen.pribera;

import android.os.Bundle;

import app.trade.newstock.FilteredQueryFragment;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * The purchase queries of the three-board new stock screen, titled by name_Mark: the winning lots
 * (mark_type 4102: 12024, or 12522 for other accounts) and the inquiry results (4101: the allotted
 * numbers, 11148 or 12510), each as a filtered list.
 */
public class PribeRaTabFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public BaseStockPage createPage(int index) {
        int markType = extras != null ? extras.getInt("mark_type") : 0;
        boolean ordinary = TradeManager.accountType == 0;
        int query;
        if (markType == 4102) {
            query = ordinary ? 12024 : 12522;
        } else {
            query = ordinary ? 11148 : 12510;
        }
        FilteredQueryFragment page = new FilteredQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", query);
        bundle.putInt("type", query);
        bundle.putBoolean("filter", true);
        page.setArguments(bundle);
        return page;
    }
}
