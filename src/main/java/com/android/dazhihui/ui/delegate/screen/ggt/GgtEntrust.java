package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;

/**
 * The HK-connect entrust screen as the holding, cancel and menu pages open it: the tabbed
 * HK-connect trade screen, with the stock code passed as "codes".
 */
public class GgtEntrust extends TradeCommonStock2 {

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String code = intent.getStringExtra("codes");
        if (code != null && intent.getStringExtra("scode") == null) {
            intent.putExtra("scode", code);
        }
        super.init(savedInstanceState);
    }
}
