/*
 * Hosts ContractExtensionFragment under a header titled with the extension string, and closes when
 * the header's back control (tag 0) is tapped. dateLayout is looked up here so the fragment can
 * reach and hide it.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.futures.contractbook.ContractExtensionFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 合约展期: the screen that holds ContractExtensionFragment (the contracts that can be extended,
 * ticked and submitted). The fragment hides dateLayout when it shows its own date row.
 */
public class MarginContractExtensionMain extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public LinearLayout dateLayout;

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = getString(R.string.MarginContractExtensionMenu_Extension);
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag is unboxed directly, so a control without an Integer tag would throw here.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.margin_contract_extension_main);
        header = (DzhHeader) findViewById(R.id.trade_header);
        header.create(this, this);
        dateLayout = (LinearLayout) findViewById(R.id.contractExtension_DateLayout);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single copy in trade_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trade_content, new ContractExtensionFragment()).commitAllowingStateLoss();
        }
    }
}
