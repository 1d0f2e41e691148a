/*
 * A one-time full-screen guide announcing that self-selected stocks can now be managed in groups.
 * Its centred 16 sp white text sits on the base view's dimmed background, and
 * SelfStockGroupTipsClickListener handles taps.
 */
package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import tips.listeners.SelfStockGroupTipsClickListener;

/**
 * The guide on the self-stock list: the stocks can be sorted into groups.
 */
public class ShowSelfStockGroupTipsView extends BaseTipsView {

    public ShowSelfStockGroupTipsView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("自选股可以分组管理了");
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new SelfStockGroupTipsClickListener(this));
    }

    @Override
    public String getTipsKey() {
        // Each guide needs a distinct key, because showTips skips the guide once the flag under
        // this key is set.
        return "SELF_STOCK_GROUP_TIPS";
    }
}
