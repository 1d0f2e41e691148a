package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.os.Bundle;

import app.trade.newstock.FilteredQueryFragment;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * The new stock number query (mark_type 4353) or the winning lots query (mark_type 4354) as one
 * filtered list, titled by name_Mark. Ordinary accounts query 11148 / 12024, others 12510 / 12522.
 */
public class NewStockFragmentActivity2 extends TradeBaseFragmentActivity {

    @Override
    public BaseStockPage createPage(int index) {
        int markType = extras != null ? extras.getInt("mark_type") : 0;
        boolean ordinary = TradeManager.accountType == 0;
        int query;
        if (markType == 4354) {
            query = ordinary ? 12024 : 12522;
        } else {
            query = ordinary ? 11148 : 12510;
        }
        FilteredQueryFragment page = new FilteredQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", query);
        bundle.putInt("type", query);
        bundle.putBoolean("filter", extras == null || extras.getBoolean("filter", true));
        page.setArguments(bundle);
        return page;
    }
}
