/*
 * A one-time full-screen guide that tells the user to pull the page down to see the quotes. It
 * puts a centred white text on the base view's dimmed background and sets
 * PullDownTipsClickListener as its click listener.
 */
package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import tips.listeners.PullDownTipsClickListener;

/**
 * The guide on the order page: pull the page down to see the quote chart.
 */
public class ShowPullDownTipsView extends BaseTipsView {

    public ShowPullDownTipsView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("下拉查看行情");
        text.setTextColor(Color.WHITE);
        // The text is 18 sp, larger than the 16 sp of the other guides.
        text.setTextSize(18);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new PullDownTipsClickListener(this));
    }

    @Override
    public String getTipsKey() {
        // BaseTipsView stores and checks the shown flag under this key, so changing it shows the
        // guide again to users who have already seen it.
        return "PULL_DOWN_TIPS";
    }
}
