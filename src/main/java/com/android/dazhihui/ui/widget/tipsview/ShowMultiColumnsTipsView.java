package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import tips.listeners.MultiColumnsTipsClickListener;

/**
 * The guide on a quote list with more columns than fit: slide it sideways to see them.
 */
public class ShowMultiColumnsTipsView extends BaseTipsView {

    public ShowMultiColumnsTipsView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("左右滑动查看更多指标");
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new MultiColumnsTipsClickListener(this));
    }

    @Override
    public String getTipsKey() {
        return "MULTI_COLUMNS_TIPS";
    }
}
