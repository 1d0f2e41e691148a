package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import app.futures.contractbook.MarginRepayFragment2;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * A credit query (id_Mark: its request number, name_Mark: its title) as the contract list page
 * MarginRepayFragment2; its extras (hk_type, special_flag, ...) go on as the page's arguments, and a
 * contract picked for a repay comes back as this screen's result.
 */
public class MarginQueryActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createFragment(int index) {
        MarginRepayFragment2 page = new MarginRepayFragment2();
        Bundle args = fragmentArgs == null ? new Bundle() : new Bundle(fragmentArgs);
        args.putInt("category", category);
        page.setArguments(args);
        return page;
    }
}
