package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.view.View;

import app.invest.portfolio.group.InvestGroupScreen;

import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

/** The portfolio, opened once its agreement is signed (AgreementScreen, screen 3): the portfolio page, under its own header. */
public class PortfolioScreen extends NewTradeBaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (savedInstanceState == null) {
            showPage(new InvestGroupScreen());
        } else {
            showHeader();
        }
        header.setVisibility(View.GONE);
    }
}
