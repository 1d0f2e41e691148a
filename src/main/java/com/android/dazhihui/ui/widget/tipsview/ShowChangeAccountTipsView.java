package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import tips.listeners.ChangeAccountTipsClickListener;

/**
 * The guide shown once after a trade login: the trading account can be switched on the trade page.
 */
public class ShowChangeAccountTipsView extends BaseTipsView {

    public ShowChangeAccountTipsView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("交易账号可在交易页切换");
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new ChangeAccountTipsClickListener(this));
    }

    @Override
    public String getTipsKey() {
        return "CHANGE_ACCOUNT_TIPS";
    }
}
