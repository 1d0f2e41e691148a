/*
 * Tab activity for bank queries: createFragment gives a FundQueryFragment for position 1, passing
 * the inherited category value as its "category" argument; every other position returns null.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;

import app.cardstack.view.FundQueryFragment;
import app.ui.theme.BaseStockPage;

import com.android.melnero.ui.delegate.model.screen.TradeBaseNormalFragmentActivity;

public class BankQueryActivity extends TradeBaseNormalFragmentActivity {

    @Override
    public BaseStockPage createFragment(int position) {
        switch (position) {
            case 1:
                FundQueryFragment fragment = new FundQueryFragment();
                Bundle args = new Bundle();
                args.putInt("category", category);
                fragment.setArguments(args);
                return fragment;
            default:
                return null;
        }
    }
}
