package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.melnero.ui.widget.stockchart.GraphicView;

/**
 * The minute chart's trade tab: the big trades' table (MinBigTradeView) over the buy and sell
 * shares' graphic (GraphicView), both drawn from the trade info and the big trade counts this tab
 * is given, of the stock its minute chart container holds.
 */
public class MinListTabView extends LinearLayout {

    /** The trade figures of a stock's day: big buys and sells, the buy and sell shares by size, the count, the net inflow. */
    public static class TradeInfo {
        public int[] bigBuy = new int[2];
        public int[] bigSell = new int[2];
        public float[] buyRatio = new float[4];
        public float[] sellRatio = new float[4];
        public long allNumber;
        public String inFlow = "";

        public int[] getBigBuy() {
            return bigBuy;
        }

        public int[] getBigSell() {
            return bigSell;
        }

        public float[] getBuyRatio() {
            return buyRatio;
        }

        public float[] getSellRatio() {
            return sellRatio;
        }

        public long getAllNumber() {
            return allNumber;
        }

        public String getInFlow() {
            return inFlow;
        }
    }

    public MinChartContainer holder;
    public TradeInfo tradeInfo;
    /** The big trades' counts by kind (6 to 13: buys and sells of each size in turn). */
    public int[] bigTradeData;
    public MinBigTradeView bigTradeView;
    public GraphicView graphicView;

    public MinListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The tab's views (from its layout) draw from this tab. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof MinBigTradeView) {
            bigTradeView = (MinBigTradeView) child;
            bigTradeView.setHolder(this);
        } else if (child instanceof GraphicView) {
            graphicView = (GraphicView) child;
            graphicView.setHolder(this);
        }
    }

    public MinChartContainer getHolder() {
        return holder;
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    public TradeInfo getTradeInfo() {
        return tradeInfo;
    }

    public int[] getBigTradeData() {
        return bigTradeData;
    }

    /** New figures: both views draw them again. */
    public void setTradeData(TradeInfo tradeInfo, int[] bigTradeData) {
        this.tradeInfo = tradeInfo;
        this.bigTradeData = bigTradeData;
        invalidate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
