package com.android.dazhihui.ui.delegate.screen.alrivel;

import android.os.Bundle;

import app.alrivel.listeners.RepurchaseCheckHandler;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * The trade menu's 报价回购 entry (function 32011) for brokers 8647 and 8621: it asks whether the
 * agreement is signed (RepurchaseCheckHandler, 12376), which opens the repurchase menu
 * (AlriVelMain) or the signing screen, and leaves once that screen covers it.
 */
public class AlriVelEntrustNew extends DelegateBaseActivity {
    @Override
    public void init(Bundle state) {
        super.init(state);
        RepurchaseCheckHandler.getInstance().queryAgreement(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
