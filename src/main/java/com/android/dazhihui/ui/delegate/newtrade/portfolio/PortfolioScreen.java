package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

/** The portfolio, opened once its agreement is signed (AgreementScreen, screen 3). */
public class PortfolioScreen extends NewTradeBaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showHeader();
    }
}
