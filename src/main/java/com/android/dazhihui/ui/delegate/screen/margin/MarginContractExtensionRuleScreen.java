/*
 * Shows the contract extension rule text read from stored preferences and offers a button that
 * goes on to the extension screen. init parses the stored JSON into a list of TipJson with Gson
 * and shows only the first tip's first contract-period entry.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.format.PreferenceStore;
import app.futures.contractbook.OpenExtensionMainClick;
import app.futures.contractbook.TipListTypeToken2;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;

import java.util.List;

/**
 * The contract extension rules (the first contract-period tip the broker's tips hold, as the
 * extension's protocol dialog reads them); its button opens the extension screen with the same
 * extras and leaves.
 */
public class MarginContractExtensionRuleScreen extends DelegateBaseActivity implements
        DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public TextView ruleText;

    @Override
    public void init(Bundle state) {
        super.init(state);
        setContentView(R.layout.margin_contract_extension_rule);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        ruleText = (TextView) findViewById(R.id.rule_tv);
        try {
            List<TipJson> tips = new Gson().fromJson(PreferenceStore.getInstance(this).getString(""),
                    new TipListTypeToken2(this).getType());
            if (tips != null && !tips.isEmpty()) {
                // A null along this chain or an empty contract-period list throws here and is
                // caught below, leaving the text as the layout set it.
                ruleText.setText(tips.get(0).getData().getHyzq().get(0).getInfo());
            }
        } catch (Exception e) {
            Functions.logException(e);
        }
        findViewById(R.id.open_btn).setOnClickListener(new OpenExtensionMainClick(this));
    }

    @Override
    public boolean OnChildClick(View v) {
        // Comparing with equals rather than casting means a missing or non-Integer tag is ignored
        // instead of throwing.
        if (Integer.valueOf(0).equals(v.getTag())) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = "合约展期";
        params.type = 40;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader bar) {
        header = bar;
    }
}
