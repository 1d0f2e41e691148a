package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;

import app.stock.chart.detail.TipFundListener;
import app.stock.chart.detail.TipOpenFundListener;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Shows the tip of a fund company ("fundcompanyname", "fundcompanycode") or a search code
 * ("str6225") and closes when the tip is confirmed or dismissed; the fund account opening's tip
 * ("type" 6) opens the opening when confirmed.
 */
public class TipActivity extends BaseActivity {

    public String companyId = "";
    public String companyName = "";
    public String searchCode = "";
    public boolean hasCompany;
    public boolean handleOnClose;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            companyId = extras.getString("fundcompanycode", "");
            companyName = extras.getString("fundcompanyname", "");
            searchCode = extras.getString("str6225", "");
            handleOnClose = extras.getBoolean("gottradelogin", false);
        }
        hasCompany = !TextUtils.isEmpty(companyId);
        // The fund account opening tip (type 6) opens the opening: the form of its company, or the
        // company list.
        BaseDialog.DialogListener confirm = this::finish;
        if (extras != null && extras.getInt("type") == 6) {
            confirm = hasCompany ? new TipOpenFundListener(this) : new TipFundListener(this);
        }
        DelegateBaseActivity.prompt(this, null, hasCompany ? companyName : searchCode, null, null,
                confirm, null, this::finish);
    }
}
