package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.trade.portfolio.listener.CharCountWatcher;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * A portfolio's rebalancing (InvestGroupScreen opens it with the portfolio's "seting_key" and its
 * capital "captial_key"): the reason, 200 characters at most, with what is left of them.
 */
public class ChangePosScreen extends BaseActivity {
    public String settingKey;
    public String capitalAmount;
    public EditText reasonEdit;
    public TextView remainCountText;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.change_pos_screen);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            settingKey = extras.getString("seting_key");
            capitalAmount = extras.getString("captial_key");
        }
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        remainCountText = (TextView) findViewById(R.id.tv_remain);
        reasonEdit.addTextChangedListener(new CharCountWatcher(this));
    }
}
