/*
 * A row of two equal-width buttons that passes a click to the holder fragment's priceClick, with
 * the deal side that matches the button. Clicks that come before setHolder are dropped.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.stock.chart.detail.StockChartFragment;

/** The fast-deal buttons under the panel: buy and sell ask the holder to confirm the deal. */
public class FastDealMenu extends LinearLayout implements View.OnClickListener {

    public StockChartFragment holder;
    public Button buyButton;
    public Button sellButton;

    public FastDealMenu(Context context) {
        this(context, null);
    }

    public FastDealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buyButton = new Button(context);
        buyButton.setText("买入");
        buyButton.setOnClickListener(this);
        // A zero width with weight 1 on both buttons splits the row's width evenly between them.
        addView(buyButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sellButton = new Button(context);
        sellButton.setText("卖出");
        sellButton.setOnClickListener(this);
        addView(sellButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder == null) {
            return;
        }
        // Any view other than buyButton counts as a sell, so this listener is only meant for these
        // two buttons.
        holder.priceClick(v == buyButton ? FastDealsView.DealSide.Buyer : FastDealsView.DealSide.Seller);
    }
}
