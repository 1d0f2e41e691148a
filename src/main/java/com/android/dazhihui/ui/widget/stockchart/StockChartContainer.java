package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.stock.chart.detail.StockChartFragment;
import app.stockchart.overlay.StockChartPanel;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.KChartPhaseStatsDetailView;

/**
 * One page of the stock chart pager: the charts of one stock in a scroll view. chartPanel holds
 * the minute chart and the K line chart, of which the one chartSwitchType names is shown
 * (applyChartSwitch) with its cursor values, and the phase statistics under the K lines.
 */
public class StockChartContainer extends FrameLayout {

    /** Which chart the page shows; MORE and the tabs keep the chart shown before. */
    public enum ChartSwitchType {
        MIN_CHART, KLINE_CHART, BOND_QUOTE, BOND_DEAL, MORE, TAB1, TAB2,
    }

    /** Chart events (a marker for the fragment's handler). */
    public interface OnChartEventListener {
    }

    /** Page state changes (a marker for the fragment's listener). */
    public interface OnStateChangeListener {
    }

    /** Asks for chart data (the chart views call it, e.g. the minute under the cursor). */
    public interface DataRequester {
        void requestData(int type, int time, int offset, ChartSwitchType chart);
    }

    /** The chart screen this page belongs to (holder and chartFragment name it alike). */
    public StockChartFragment holder;
    public StockChartFragment chartFragment;
    public StockVo chartStockVo;
    public ChartSwitchType chartSwitchType = ChartSwitchType.MIN_CHART;
    public DataRequester dataRequester;

    public ScrollView scrollView;
    public StockChartPanel chartPanel;
    public MinChartContainer minChartContainer;
    public KChartContainer kChartContainer;
    public KChartPhaseStatsDetailView phaseStatsDetailView;
    /** The values under the cursor of the minute chart and of the K line chart. */
    public MinChartDetailView minChartDetailView;
    public KChartDetailView kChartDetailView;

    public StockChartContainer(Context context) {
        super(context);
        init(context);
    }

    public StockChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        scrollView = new ScrollView(context);
        chartPanel = new StockChartPanel(context);
        chartPanel.setOrientation(LinearLayout.VERTICAL);
        minChartContainer = new MinChartContainer(context);
        minChartContainer.setHolder(this);
        kChartContainer = new KChartContainer(context);
        kChartContainer.setHolder(this);
        phaseStatsDetailView = new KChartPhaseStatsDetailView(context, null);
        minChartDetailView = new MinChartDetailView(context);
        minChartDetailView.setHolder(this);
        kChartDetailView = new KChartDetailView(context);
        kChartDetailView.setHolder(this);
        chartPanel.addView(minChartDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(kChartDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(minChartContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(kChartContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(phaseStatsDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(chartPanel);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyChartSwitch();
    }

    public void setHolder(StockChartFragment fragment) {
        holder = fragment;
        chartFragment = fragment;
    }

    public StockChartFragment getHolder() {
        return holder;
    }

    /**
     * The kind of the stock on show: index, fund, gold, US, HK (STOCKH for one with an A share),
     * stock, or others; NONE without a stock.
     */
    public StockChartFragment.MarketType getStockType() {
        StockVo vo = chartStockVo;
        if (vo == null) {
            return StockChartFragment.MarketType.NONE;
        }
        int type = vo.getType();
        int market = vo.getMarketType();
        if (type == Functions.TYPE_INDEX) {
            return StockChartFragment.MarketType.INDEX;
        }
        if (type == Functions.TYPE_FUND || type == Functions.TYPE_ETF || type == Functions.TYPE_LOF) {
            return StockChartFragment.MarketType.FUND;
        }
        if (type == Functions.TYPE_SPOT) {
            return StockChartFragment.MarketType.STOCK_GOLD;
        }
        if (market == Functions.MARKET_US || type == Functions.TYPE_US_STOCK) {
            return StockChartFragment.MarketType.STOCK_US;
        }
        if (market == Functions.MARKET_HK || type == Functions.TYPE_HK_STOCK) {
            return TextUtils.isEmpty(vo.getmCodeAH()) ? StockChartFragment.MarketType.STOCK_HK
                    : StockChartFragment.MarketType.STOCKH;
        }
        if (type == Functions.TYPE_STOCK || type == Functions.TYPE_B_STOCK || type == Functions.TYPE_STAR) {
            return StockChartFragment.MarketType.STOCK;
        }
        return StockChartFragment.MarketType.OTHERS;
    }

    public ScrollView getScroolView() {
        return scrollView;
    }

    public void switchChart(ChartSwitchType type) {
        chartSwitchType = type;
        applyChartSwitch();
    }

    public void switchChartType(ChartSwitchType type) {
        switchChart(type);
    }

    public StockVo getDataModel() {
        return chartStockVo;
    }

    public StockVo getStockVo() {
        return chartStockVo;
    }

    public StockVo getCurrentStockVo() {
        return chartStockVo;
    }

    public MinChartContainer getMinChartContainer() {
        return minChartContainer;
    }

    public KChartContainer getKChartContainer() {
        return kChartContainer;
    }

    public ChartSwitchType getSwitchType() {
        return chartSwitchType;
    }

    /**
     * Shows the chart chartSwitchType names: the K line chart (with its phase statistics) for
     * KLINE_CHART, the minute chart for MIN_CHART and the bond charts; MORE and the tabs change
     * nothing.
     */
    public void applyChartSwitch() {
        switch (chartSwitchType) {
            case KLINE_CHART:
                minChartContainer.setVisibility(View.GONE);
                minChartDetailView.setVisibility(View.GONE);
                kChartContainer.setVisibility(View.VISIBLE);
                kChartDetailView.setVisibility(View.VISIBLE);
                phaseStatsDetailView.setVisibility(View.VISIBLE);
                kChartContainer.updateChartData();
                break;
            case MIN_CHART:
            case BOND_QUOTE:
            case BOND_DEAL:
                minChartContainer.setVisibility(View.VISIBLE);
                minChartDetailView.setVisibility(View.VISIBLE);
                kChartContainer.setVisibility(View.GONE);
                kChartDetailView.setVisibility(View.GONE);
                phaseStatsDetailView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
