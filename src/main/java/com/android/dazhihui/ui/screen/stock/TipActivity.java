package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Shows the tip of a fund company ("fundcompanyname", "fundcompanycode") or a search code
 * ("str6225") and closes when the tip is confirmed or dismissed.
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
        DelegateBaseActivity.prompt(this, null, hasCompany ? companyName : searchCode, null, null,
                this::finish, null, this::finish);
    }
}
