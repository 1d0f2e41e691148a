package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.stock.chart.detail.StockChartFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.stockchart.overlay.ChartStyle;
import app.stockchart.overlay.StockChartPanel;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.KChartPhaseStatsDetailView;

/**
 * One page of the stock chart pager: the charts of one stock in a scroll view. chartPanel holds
 * the minute chart and the K line chart, of which the one switchType names is shown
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

    /** Tab changes of the page: the tab, its sub tab, the index within it and the chart shown. */
    public interface OnChangeTabListener {
        void onChangeTab(int tab, int subTab, int index, ChartSwitchType chart);
    }

    /** The chart tabs under the header: the minute chart, then the K lines of a period. */
    public static final String[] CHART_TABS = {"分时", "日K", "周K", "月K"};
    public static final ChartStyle.KLinePeriod[] TAB_PERIODS = {null, ChartStyle.KLinePeriod.PERIOD_DAY,
            ChartStyle.KLinePeriod.PERIOD_WEEK, ChartStyle.KLinePeriod.PERIOD_MONTH};

    /** Chart callbacks of the page (a marker for the fragment's callback). */
    public interface ChartCallback {
    }

    /** Asks for chart data (the chart views call it, e.g. the minute under the cursor). */
    public interface DataRequester {
        void requestData(int type, int time, int offset, ChartSwitchType chart);
    }

    /** The chart screen this page belongs to (holder and chartFragment name it alike). */
    public StockChartFragment holder;
    public StockChartFragment chartFragment;
    public StockVo chartStockVo;
    public ChartSwitchType switchType = ChartSwitchType.MIN_CHART;
    public DataRequester dataRequester;
    /** Set by release(): the page was let go and is no longer bound to a stock. */
    public boolean released;
    public boolean isCurrentContainer;
    public StockChartFragment.MarketType stockType = StockChartFragment.MarketType.NONE;

    public ScrollView scrollView;
    public LinearLayout chartTabs;
    public StockChartPanel chartPanel;
    public MinChartContainer minChartContainer;
    public KChartContainer kChartContainer;
    public KChartPhaseStatsDetailView phaseStatsDetailView;
    /** The values under the cursor of the minute chart and of the K line chart. */
    public MinChartDetailView minChartDetailView;
    public KChartDetailView kChartDetailView;
    /** The header above the charts: the price row and the detail rows of the stock. */
    public StockChartPriceView priceView;
    public StockChartDetaisView detailView;
    public FiveDayChartContainer fiveDayChartLayout;
    /** The list under the minute chart: the stock's plates, its plate's stocks, contributions. */
    public MinChartListView minListView;
    /** The adverts of the page: one under the header (beside the depth rows), one under the charts. */
    public AdvertView depthAdvertView;
    public AdvertView infoAdvertView;
    /** The bond charts, made when a bond chart is first shown. */
    public BondContainer bondContainer;
    /** The page a row opens in place of the charts (startFragment), shown for MORE. */
    public FrameLayout moreLayout;
    /** The most minutes the page's charts were asked to span (ChartRefreshTask raises it). */
    public final MinuteSpan maxMinutes = new MinuteSpan();

    /** A running maximum of minute counts: update keeps the larger. */
    public static class MinuteSpan {
        public int minutes;

        public void update(int count) {
            minutes = Math.max(minutes, count);
        }
    }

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
        priceView = new StockChartPriceView(context, null);
        priceView.setHolder(this);
        detailView = new StockChartDetaisView(context, null);
        detailView.setHolder(this);
        fiveDayChartLayout = new FiveDayChartContainer(context);
        fiveDayChartLayout.setHolder(this);
        fiveDayChartLayout.setVisibility(View.GONE);
        depthAdvertView = new AdvertView(context);
        infoAdvertView = new AdvertView(context);
        minListView = new MinChartListView(context);
        minListView.setHolder(minChartContainer);
        chartTabs = new LinearLayout(context);
        for (int i = 0; i < CHART_TABS.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(CHART_TABS[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            chartTabs.addView(tab, new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.stockchart_tab_height), 1));
        }
        int chartHeight = getResources().getDimensionPixelSize(R.dimen.dip216);
        chartPanel.addView(priceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.stockchart_top_height)));
        chartPanel.addView(detailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.setHolder(this); // the convertible bond link and the bond's publisher, under the quote
        chartPanel.addView(depthAdvertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(chartTabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(minChartDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(kChartDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(minChartContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
        chartPanel.addView(minListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(kChartContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
        chartPanel.addView(fiveDayChartLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(phaseStatsDetailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chartPanel.addView(infoAdvertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

    /** Shows the chart of that type; a change is told to the tab listener, which asks for its data. */
    public void switchChart(ChartSwitchType type) {
        boolean changed = type != switchType;
        switchType = type;
        applyChartSwitch();
        if (changed && changeTabListener != null) {
            changeTabListener.onChangeTab(0, 0, 0, type);
        }
    }

    /** A chart tab was tapped: the minute chart, or the K lines of the tab's period. */
    public void selectTab(int index) {
        switchChart(index == 0 ? ChartSwitchType.MIN_CHART : ChartSwitchType.KLINE_CHART);
        if (index > 0) {
            kChartContainer.setPeriod(TAB_PERIODS[index], false);
        }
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
        return switchType;
    }

    /**
     * Shows the chart switchType names: the K line chart (with its phase statistics) for
     * KLINE_CHART, the minute chart for MIN_CHART and the bond charts, the page startFragment
     * opened for MORE; the tabs change nothing.
     */
    public void applyChartSwitch() {
        switch (switchType) {
            case KLINE_CHART:
                minChartContainer.setVisibility(View.GONE);
                minListView.setVisibility(View.GONE);
                minChartDetailView.setVisibility(View.GONE);
                kChartContainer.setVisibility(View.VISIBLE);
                kChartDetailView.setVisibility(View.VISIBLE);
                phaseStatsDetailView.setVisibility(View.VISIBLE);
                fiveDayChartLayout.setVisibility(View.GONE);
                kChartContainer.updateChartData();
                if (bondContainer != null) {
                    bondContainer.setVisibility(View.GONE);
                }
                break;
            case BOND_QUOTE:
            case BOND_DEAL:
                if (bondContainer == null) {
                    bondContainer = new BondContainer(getContext());
                    chartPanel.addView(bondContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                bondContainer.setVisibility(View.VISIBLE);
                fiveDayChartLayout.setVisibility(View.GONE);
                minChartContainer.setVisibility(View.GONE);
                minListView.setVisibility(View.GONE);
                minChartDetailView.setVisibility(View.GONE);
                kChartContainer.setVisibility(View.GONE);
                kChartDetailView.setVisibility(View.GONE);
                phaseStatsDetailView.setVisibility(View.GONE);
                break;
            case MIN_CHART:
                minChartContainer.setVisibility(isFiveDayShown() ? View.GONE : View.VISIBLE);
                minListView.setVisibility(View.VISIBLE);
                minChartDetailView.setVisibility(isFiveDayShown() ? View.GONE : View.VISIBLE);
                kChartContainer.setVisibility(View.GONE);
                kChartDetailView.setVisibility(View.GONE);
                phaseStatsDetailView.setVisibility(View.GONE);
                if (bondContainer != null) {
                    bondContainer.setVisibility(View.GONE);
                }
                break;
            case MORE:
                if (moreLayout != null) {
                    moreLayout.setVisibility(View.VISIBLE);
                    minChartContainer.setVisibility(View.GONE);
                    minListView.setVisibility(View.GONE);
                    minChartDetailView.setVisibility(View.GONE);
                    kChartContainer.setVisibility(View.GONE);
                    kChartDetailView.setVisibility(View.GONE);
                    phaseStatsDetailView.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a page of the given class with the given arguments in place of the charts, in a
     * layout of the given id; the chart screen's child fragments hold it.
     */
    public void startFragment(Class<? extends Fragment> cls, Bundle args, int containerId) {
        if (holder == null || !holder.isAdded()) {
            return;
        }
        if (moreLayout == null) {
            moreLayout = new FrameLayout(getContext());
            chartPanel.addView(moreLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        moreLayout.setId(containerId);
        FragmentManager manager = holder.getChildFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(getContext().getClassLoader(), cls.getName());
        fragment.setArguments(args);
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void setIsCurrentContainer(boolean current) {
        isCurrentContainer = current;
    }

    /** Takes the stock on show: the header, the charts and the cost views read it from here. */
    public void setDataModel(StockVo vo) {
        chartStockVo = vo;
        priceView.setDataModel(vo);
        detailView.setDataModel(vo);
        kChartContainer.stockVo = vo;
        released = false;
    }

    public void setStockVo(StockVo vo) {
        setDataModel(vo);
    }

    /** The kind of the stock; when it changed, the page goes back to the minute chart. */
    public void setStockType(StockChartFragment.MarketType type, boolean typeChanged) {
        stockType = type;
        if (typeChanged && switchType == ChartSwitchType.KLINE_CHART) {
            switchType = ChartSwitchType.MIN_CHART;
        }
        refreshViews();
    }

    public StockChartPriceView getmPriceView() {
        return priceView;
    }

    public StockChartDetaisView getmDetailView() {
        return detailView;
    }

    public FiveDayChartContainer getFiveDayChartLayout() {
        return fiveDayChartLayout;
    }

    public BondContainer getBondContainer() {
        return bondContainer;
    }

    /** The height of the header above the charts (0 while it is hidden). */
    public int getHeaderHeight() {
        return priceView.getVisibility() == View.VISIBLE ? priceView.getHeight() + detailView.getHeight() : 0;
    }

    /** Shows or hides the header above the charts (hidden in landscape). */
    public void setPanelVisibility(int visibility) {
        priceView.setVisibility(visibility);
        detailView.setVisibility(visibility);
    }

    public boolean isFiveDayShown() {
        return fiveDayChartLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isFiveDayChart() {
        return switchType == ChartSwitchType.MIN_CHART && isFiveDayShown();
    }

    public boolean isFullScreen() {
        return holder != null && holder.isFullScreen;
    }

    public boolean isReleased() {
        return released;
    }

    /** Lets the page go: it drops its stock and its chart screen and stops its cursor timers. */
    public void release() {
        released = true;
        kChartContainer.resetTouchState();
        minChartContainer.setMoveViewVisibility(View.GONE);
        chartStockVo = null;
        kChartContainer.stockVo = null;
        holder = null;
        chartFragment = null;
    }

    public void applyTheme(LookFace lookFace) {
        int tabColor = getResources().getColor(lookFace == LookFace.WHITE ? R.color.theme_white_stock_name : R.color.theme_black_stock_name);
        for (int i = 0; i < chartTabs.getChildCount(); i++) {
            ((TextView) chartTabs.getChildAt(i)).setTextColor(tabColor);
        }
        detailView.applyTheme(lookFace);
        // the kept pages outlive a look change: the minute chart takes the look's colours again
        minChartContainer.priceChart.resetColors();
        minChartContainer.volumeView.resetColors();
        fiveDayChartLayout.applyTheme(lookFace);
        invalidateCharts();
    }

    /** The font size changed: the header and the charts are laid out and drawn again. */
    public void applyTypeFace(FontSizeMode mode) {
        requestLayout();
        invalidateCharts();
    }

    /** Takes the cursors off the charts. */
    public void reset() {
        minChartContainer.setMoveViewVisibility(View.GONE);
        kChartContainer.resetTouchState();
        invalidateCharts();
    }

    /** After a change of stock: no cursor, the newest K lines, the charts drawn anew. */
    public void resetCharts() {
        kChartContainer.kLineOffset = 0;
        reset();
        kChartContainer.updateChartData();
    }

    public void resetMinChart() {
        minChartContainer.setMoveViewVisibility(View.GONE);
        minChartContainer.priceChart.postInvalidate();
        minChartContainer.volumeView.postInvalidate();
    }

    public void invalidateCharts() {
        priceView.postInvalidate();
        detailView.postInvalidate();
        minChartDetailView.postInvalidate();
        kChartDetailView.postInvalidate();
        minChartContainer.priceChart.postInvalidate();
        minChartContainer.volumeView.postInvalidate();
        kChartContainer.refreshChart();
    }

    /** New data arrived: the header takes the stock again and everything is redrawn. */
    public void refreshData() {
        if (chartStockVo != null) {
            priceView.setDataModel(chartStockVo);
            detailView.setDataModel(chartStockVo);
        }
        invalidateCharts();
    }

    /** The share statistics (2206) changed: the detail rows show them. */
    public void refreshStatistics() {
        detailView.postInvalidate();
    }

    public void refreshViews() {
        applyChartSwitch();
        invalidateCharts();
    }

    public void refreshLayout() {
        applyChartSwitch();
        requestLayout();
    }

    /** Shows the list under the minute chart as the given kind (MinChartListView.LIST_*). */
    public void setListType(int type) {
        minListView.setStockType(type);
        updateMinList(type);
    }

    /**
     * The stock's list rows changed: a list showing that kind takes them (the plate rank its
     * plates over the index rows, the other kinds the plate rows) with the contributions.
     */
    public void updateMinList(int type) {
        StockVo vo = chartStockVo;
        if (vo == null || minListView.stockType != type) {
            return;
        }
        if (type == MinChartListView.LIST_PLATE_RANK) {
            minListView.setPlateData(vo.getPlate2955Data());
            minListView.setStockData(vo.getHsIndex2955Data());
        } else {
            minListView.setPlateData(null);
            minListView.setStockData(vo.getPlate2955Data());
        }
        minListView.setMaxContrs(vo.getMaxContrs());
        minListView.setMinContrs(vo.getMinContrs());
        minListView.postInvalidate();
    }

    /** The page's tab listener (the chart screen's). */
    public OnChangeTabListener changeTabListener;
    /** Set while the short thread list is shown for the first time on this page. */
    public boolean firstShortThread;

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        changeTabListener = listener;
    }

    public void setFirstShortThread(boolean first) {
        firstShortThread = first;
    }

    /**
     * The minute switch: 0 shows the five-day chart in place of the day's minute chart (and asks
     * for its data), any other index the day's minute chart.
     */
    public void setSwitchIndex(int index) {
        switchType = ChartSwitchType.MIN_CHART;
        applyChartSwitch();
        boolean fiveDay = index == 0;
        fiveDayChartLayout.setVisibility(fiveDay ? View.VISIBLE : View.GONE);
        minChartContainer.setVisibility(fiveDay ? View.GONE : View.VISIBLE);
        minChartDetailView.setVisibility(fiveDay ? View.GONE : View.VISIBLE);
        if (fiveDay && holder != null) {
            holder.requestFiveDayData(true);
        }
    }

    /** The page startFragment shows in place of the charts when it is a stock page; null otherwise. */
    public BaseStockPage getCurrentFragment() {
        if (holder == null || moreLayout == null || !holder.isAdded()) {
            return null;
        }
        Fragment page = holder.getChildFragmentManager().findFragmentById(moreLayout.getId());
        return page instanceof BaseStockPage ? (BaseStockPage) page : null;
    }
}
