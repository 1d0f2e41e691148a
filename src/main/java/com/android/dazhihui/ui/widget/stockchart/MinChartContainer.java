package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.MenuPopMoreWidghtView;

/**
 * The minute chart of a StockChartContainer: the title row, the price chart and the volume chart
 * stacked in minChartView, the cursor line drawn over them, the chip cost view and the info view
 * beside them. While the cursor is shown (DisplayModel.CURSOR) screenIndex is the minute under it.
 */
public class MinChartContainer extends FrameLayout {

    public enum DisplayModel {
        NORMAL, CURSOR,
    }

    public StockChartContainer holder;
    public DisplayModel displayModel = DisplayModel.NORMAL;
    public int screenIndex = -1;

    public LinearLayout minChartView;
    public MinChartContainerTop topView;
    public MinChartTreadPrice priceChart;
    public MinChartTradeVolumnView volumeView;
    public MinChartMoveLineView moveLineView;
    public StockCostView stockCostView;
    public MenuPopMoreWidghtView infoView;
    /** The detail panel beside the chart, set by the screen that owns one. */
    public View detailSwitchView;
    /** The indicator panel under the chart, set by the screen that owns one. */
    public View indexSwitchView;

    public MinChartContainer(Context context) {
        super(context);
        init(context);
    }

    public MinChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        minChartView = new LinearLayout(context);
        minChartView.setOrientation(LinearLayout.VERTICAL);
        topView = new MinChartContainerTop(context, null);
        topView.setHolder(this);
        priceChart = new MinChartTreadPrice(context);
        priceChart.setHolder(this);
        volumeView = new MinChartTradeVolumnView(context);
        volumeView.setHolder(this);
        minChartView.addView(topView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        minChartView.addView(priceChart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6));
        minChartView.addView(volumeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        addView(minChartView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        moveLineView = new MinChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setVisibility(View.GONE);
        addView(moveLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stockCostView = new StockCostView(context);
        stockCostView.setVisibility(View.GONE);
        addView(stockCostView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        infoView = new MenuPopMoreWidghtView(context);
        infoView.setVisibility(View.GONE);
        addView(infoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    public StockChartContainer getHolder() {
        return holder;
    }

    public StockVo getDataModel() {
        return holder == null ? null : holder.getDataModel();
    }

    public StockVo getStockVo() {
        return getDataModel();
    }

    public DisplayModel getDisplayModel() {
        return displayModel;
    }

    public MinChartTreadPrice getTreadPriceView() {
        return priceChart;
    }

    public int getTreadPriceViewWidth() {
        return priceChart.getWidth();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getDetailSwitchView() {
        return (V) detailSwitchView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getIndexSwitchView() {
        return (V) indexSwitchView;
    }

    /** Shows or hides the chip cost view; shown, it takes the chart's height when asked to. */
    public void setCostViewVisibility(int visibility, boolean fitHeight) {
        stockCostView.setVisibility(visibility);
        if (visibility == View.VISIBLE && fitHeight) {
            stockCostView.scheduleTitleHeight(minChartView.getHeight());
        }
    }

    public int getMinChartTreadPriceMaxValue() {
        return priceChart.getMaxPrice();
    }

    public int getMinChartTreadPriceMinValue() {
        return priceChart.getMinPrice();
    }

    public int[] getMinChartTreadCurrentPrice() {
        return priceChart.getCurrentPrices();
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    /** Puts the cursor on a minute (a negative index takes it away) and redraws the charts. */
    public void setScreenIndex(int index) {
        StockVo vo = getDataModel();
        if (vo != null && index >= vo.getMinLength()) {
            index = vo.getMinLength() - 1;
        }
        screenIndex = index;
        displayModel = index < 0 ? DisplayModel.NORMAL : DisplayModel.CURSOR;
        topView.postInvalidate();
        moveLineView.postInvalidate();
        if (detailSwitchView != null) {
            detailSwitchView.postInvalidate();
        }
    }

    /** Shows or hides the cursor line; hiding it also leaves the cursor mode. */
    public void setMoveViewVisibility(int visibility) {
        moveLineView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            screenIndex = -1;
            displayModel = DisplayModel.NORMAL;
            topView.postInvalidate();
        }
    }
}
