package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

/** The risk control, opened once its agreement is signed (AgreementScreen, screen 2). */
public class RiskControlScreen extends NewTradeBaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showHeader();
    }
}
