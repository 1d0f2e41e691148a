package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.stock.chart.detail.StockChartFragment;
import app.stockchart.overlay.StockChartPanel;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.stockchart.KChartPhaseStatsDetailView;

/**
 * One page of the stock chart pager: the charts of one stock in a scroll view. chartPanel holds
 * the minute chart and the K line chart, of which the one chartSwitchType names is shown
 * (applyChartSwitch), and the phase statistics under the K lines.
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

    /** The chart screen this page belongs to (holder and chartFragment name it alike). */
    public StockChartFragment holder;
    public StockChartFragment chartFragment;
    public StockVo chartStockVo;
    public ChartSwitchType chartSwitchType = ChartSwitchType.MIN_CHART;

    public ScrollView scrollView;
    public StockChartPanel chartPanel;
    public MinChartContainer minChartContainer;
    public KChartContainer kChartContainer;
    public KChartPhaseStatsDetailView phaseStatsDetailView;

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
                kChartContainer.setVisibility(View.VISIBLE);
                phaseStatsDetailView.setVisibility(View.VISIBLE);
                kChartContainer.updateChartData();
                break;
            case MIN_CHART:
            case BOND_QUOTE:
            case BOND_DEAL:
                minChartContainer.setVisibility(View.VISIBLE);
                kChartContainer.setVisibility(View.GONE);
                phaseStatsDetailView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
