package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.os.Bundle;

import app.diagnosis.ui.StockDiagnosisFragment;

import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

/** The account diagnosis, opened once its agreement is signed (AgreementScreen, screen 1): the holdings, each with its diagnosis. */
public class AccountDiagnosisMainScreen extends NewTradeBaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (savedInstanceState == null) {
            showPage(new StockDiagnosisFragment());
        } else {
            showHeader();
        }
    }
}
