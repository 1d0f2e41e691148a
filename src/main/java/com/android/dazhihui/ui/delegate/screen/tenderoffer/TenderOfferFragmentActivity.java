/*
 * Creates the fragment for a page tag: tag 1 gives TenderOfferInfoFragment and tag 2 gives
 * TenderOfferFragment. Both receive the activity's intent extras as their arguments.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import app.login.listeners.BaseTradeFragment;
import app.trade.entrust.TenderOfferFragment;
import app.trade.entrust.TenderOfferInfoFragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class TenderOfferFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createFragment(int tag) {
        BaseTradeFragment fragment = null;
        Bundle bundle = getIntent().getExtras();
        switch (tag) {
            case 1:
                fragment = new TenderOfferInfoFragment();
                break;
            case 2:
                fragment = new TenderOfferFragment();
                break;
        }
        // Passes the extras bundle on unchanged. It is null when the activity was started without
        // extras.
        fragment.setArguments(bundle);
        return fragment;
    }
}
