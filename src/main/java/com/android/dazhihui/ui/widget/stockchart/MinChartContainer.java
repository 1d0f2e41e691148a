package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.MenuPopMoreWidghtView;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.melnero.ui.widget.stockchart.HKQueueView;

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
    /** The tip shown over the minute chart (title, link, time and version of the tip). */
    public static class MinChartInfo {
        public String vs;
        public String time;
        public String title;
        public String urlPath;
    }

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
    /** The tip row over the chart; a tap opens its link. */
    public TextView tipView;
    public MinChartInfo tipInfo;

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
        // The detail panel (levels, deals) sits beside the price chart.
        detailSwitchView = new MinChartDetailSwitchView(context);
        ((MinChartDetailSwitchView) detailSwitchView).setHolder(this);
        LinearLayout priceRow = new LinearLayout(context);
        priceRow.addView(priceChart, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        priceRow.addView(detailSwitchView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        minChartView.addView(priceRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6));
        minChartView.addView(volumeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        addView(minChartView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        moveLineView = new MinChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setVisibility(View.GONE);
        addView(moveLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stockCostView = new StockCostView(context);
        stockCostView.setVisibility(View.GONE);
        addView(stockCostView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipInfo != null && !TextUtils.isEmpty(tipInfo.urlPath)) {
                    StockNavigator.openUrl(getContext(), tipInfo.urlPath, tipInfo.title);
                }
            }
        });
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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

    public MinChartTradeVolumnView getTradeVolumnView() {
        return volumeView;
    }

    public StockCostView getStockCostView() {
        return stockCostView;
    }

    public boolean isCursorShown() {
        return displayModel == DisplayModel.CURSOR;
    }

    /** Shows the tip over the chart (show and a tip given), or hides it. */
    public void showTipInfo(MinChartInfo info, boolean show) {
        tipInfo = info;
        if (show && info != null) {
            tipView.setText(info.title);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /** New minute data: every part of the chart is drawn again. */
    public void refreshData() {
        topView.postInvalidate();
        invalidateChart();
        moveLineView.postInvalidate();
        updateDetailView();
        if (indexSwitchView != null) {
            indexSwitchView.postInvalidate();
        }
    }

    public void invalidateChart() {
        priceChart.postInvalidate();
        volumeView.postInvalidate();
    }

    public void updateVolumeView() {
        volumeView.postInvalidate();
    }

    /** The price range changed: the price chart and its title row take it. */
    public void updateScale() {
        priceChart.postInvalidate();
        topView.postInvalidate();
    }

    public void updateDetailView() {
        if (detailSwitchView != null) {
            detailSwitchView.postInvalidate();
        }
    }

    public void notifyHeaderViewChanged() {
        topView.postInvalidate();
    }

    /** The minute data were dropped: no cursor, the chart drawn empty. */
    public void resetData() {
        setMoveViewVisibility(View.GONE);
        refreshData();
    }

    /** The bottom part of the minute chart: this container holds its views. */
    public MinChartContainer getmBottomView() {
        return this;
    }

    /** The content of the minute chart that scrolls (the stacked title, price and volume rows). */
    public View getmScoolView() {
        return minChartView;
    }

    /** The HK broker queue under the minute chart, made when first asked for. */
    public HKQueueView getHKQueueView() {
        if (hkQueueView == null) {
            hkQueueView = new HKQueueView(getContext());
            minChartView.addView(hkQueueView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return hkQueueView;
    }

    /** The after-hours trade panel under the minute chart; null until refreshMinuteTrade shows it. */
    public MinuteTradeCtrl getmMintueTradeCtrl() {
        return minuteTradeCtrl;
    }

    /** Shows the after-hours trade panel under the minute chart (made on first use) and redraws it. */
    public void refreshMinuteTrade() {
        if (minuteTradeCtrl == null) {
            minuteTradeCtrl = new MinuteTradeCtrl(getContext());
            minuteTradeCtrl.setHolder(this);
            minChartView.addView(minuteTradeCtrl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        minuteTradeCtrl.postInvalidate();
    }

    public HKQueueView hkQueueView;
    public MinuteTradeCtrl minuteTradeCtrl;
}
