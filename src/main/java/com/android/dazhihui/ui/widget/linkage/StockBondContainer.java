/*
 * Builds a bond quote panel with a fixed-height title strip on top and two charts stacked below
 * it: a minute chart and a K-line chart that fill the same area, with one shown and the other
 * hidden. setHolder has to run before setDataModel does anything, because setDataModel stores the
 * model only once a holder and a StockDataPresenter exist, and then passes the model to that
 * presenter to refresh. refresh fills the price header and, in display style 1, the related-plate
 * tile from dataModel. reset and updateMinChartDetail fill the shared detail row at the selected
 * index of the K-line or minute chart. switchTo swaps the visible chart and asks the presenter for
 * new dynamic data.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.LoginCallbacks;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.format.ValueFormatter;
import app.ui.theme.LookFace;
import app.stock.chart.ChartContainer;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;
import app.stock.detail.request.StockColorTheme;
import app.stock.detail.request.StockDataPresenter;

import app.format.QuoteFormat;

import com.android.melnero.ui.widget.linkage.HeaderDetailView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;
import java.util.List;

/**
 * F has to be both a Fragment and a StockDataListener because the same object is the holder that
 * goes into the StockDataPresenter.
 */
public class StockBondContainer<F extends Fragment & StockDataListener> extends RelativeLayout
        implements
        ChartContainer<F>,
        View.OnClickListener {

    /**
     * Starts as MIN_CHART to match initViews, which leaves the K-line chart GONE. switchTo returns
     * early when asked for the type already stored here.
     */
    public SwitchType switchType = SwitchType.MIN_CHART;
    /**
     * Stays null until setHolder creates it. setDataModel and switchTo skip their presenter work
     * while it is null.
     */
    public StockDataPresenter<F, StockBondContainer<F>> stockBondRequestManager;
    public F holder;
    public StockVo dataModel;
    public StockBondKChartContainer<F> kChartContainer;
    public StockBondMinChartContainer<F> minChartContainer;
    /**
     * Built the first time reset runs with the detail row visible, then reused. Each reset refills
     * its arrays in place.
     */
    public HeaderDetailView.HeaderData kDetailData;
    /**
     * Built lazily by updateMinChartDetail with its own five labels. It shares headerDetailView
     * with kDetailData, and whichever method ran last decides what the row shows.
     */
    public HeaderDetailView.HeaderData minDetailData;

    /**
     * 0 hides the related-plate tile. refresh fills plate data only when this is exactly 1, so any
     * other non-zero value shows the tile without updating it.
     */
    public int displayStyle;

    public LinearLayout priceLayout;
    public HeaderPriceView headerPriceView;
    public HeaderDetailView headerDetailView;

    public FrameLayout relatedPlateLayout;
    public StockRelatedPlateView relatedPlateView;
    public StockRelatedPlateView.RelatedPlateData relatedPlateData;

    public StockBondContainer(Context context) {
        super(context);
        initViews();
    }

    public StockBondContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StockBondContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The order matters here: the title strip is added and given an id first, so both chart
     * layouts can be placed BELOW it. priceLayout and headerDetailView are then stacked inside the
     * same title FrameLayout, and the setKChart/setMinChart DetailViewVisible methods switch
     * between them.
     */
    public final void initViews() {
        Resources res = getResources();
        int padding5 = res.getDimensionPixelOffset(R.dimen.dip5);
        int padding6 = res.getDimensionPixelOffset(R.dimen.dip6);
        int padding1 = res.getDimensionPixelOffset(R.dimen.dip1);
        int padding2 = res.getDimensionPixelOffset(R.dimen.dip2);
        int padding8 = res.getDimensionPixelOffset(R.dimen.dip8);
        int dip42 = res.getDimensionPixelOffset(R.dimen.dip42);

        //标题
        FrameLayout titleLayout = new FrameLayout(getContext());
        // RelativeLayout rules refer to views by id, and the strip has none until set. Its hash
        // code is used as that id.
        titleLayout.setId(titleLayout.hashCode());
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dip42));

        //分时
        minChartContainer = new StockBondMinChartContainer<>(getContext());
        minChartContainer.setHolder(this);
        LayoutParams minLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        minLp.addRule(BELOW, titleLayout.getId());
        addView(minChartContainer, minLp);

        //K线
        kChartContainer = new StockBondKChartContainer<>(getContext());
        kChartContainer.setVisibility(GONE);
        kChartContainer.setHolder(this);
        LayoutParams kLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        kLp.addRule(BELOW, titleLayout.getId());
        addView(kChartContainer, kLp);

        priceLayout = new LinearLayout(getContext());
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.addView(priceLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        headerDetailView = new HeaderDetailView(getContext());
        headerDetailView.setVisibility(GONE);
        headerDetailView.setPadding(padding5, 0, 0, 0);
        titleLayout.addView(headerDetailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //标题-价格
        headerPriceView = new HeaderPriceView(getContext());
        headerPriceView.setOnClickListener(this);
        headerPriceView.setColorStyle(StockColorTheme.INSTANCE);
        // The weights 16 and 9 divide the header row, so the price view gets 16/25 of the width
        // and the plate tile 9/25. On a 1000px row that is 640px and 360px.
        LinearLayout.LayoutParams priceViewLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 16);
        priceViewLp.topMargin = padding6;
        priceLayout.addView(headerPriceView, priceViewLp);

        //标题-相关板块
        relatedPlateLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams relatedPlateLayoutLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9);
        priceLayout.addView(relatedPlateLayout, relatedPlateLayoutLp);

        relatedPlateView = new StockRelatedPlateView(getContext());
        FrameLayout.LayoutParams relatedPlateViewLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relatedPlateViewLp.topMargin = padding6;
        relatedPlateLayout.addView(relatedPlateView, relatedPlateViewLp);

        //相关板块
        TextView relatedPlateTipView = new TextView(getContext());
        relatedPlateTipView.setText("最相关");
        relatedPlateTipView.setBackgroundResource(R.drawable.bg_bond_stock_related);
        relatedPlateTipView.setTextColor(0xFFFFFFFF);
        relatedPlateTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        relatedPlateTipView.setPadding(padding8, padding1, padding8, padding2);

        FrameLayout.LayoutParams relatedPlateTipViewLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relatedPlateTipViewLp.gravity = Gravity.TOP | Gravity.RIGHT;
        relatedPlateTipViewLp.rightMargin = padding2;
        relatedPlateTipViewLp.topMargin = padding2;
        relatedPlateLayout.addView(relatedPlateTipView, relatedPlateTipViewLp);

        // The listener is on the whole plate frame, not on the inner view, so onClick compares
        // against relatedPlateLayout.
        relatedPlateLayout.setOnClickListener(this);
    }

    /**
     * Passes the style to the price view and shows or hides the plate tile. It does not refresh
     * the data; the next refresh call does that.
     */
    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
        headerPriceView.setDisplayStyle(displayStyle);

        if (displayStyle == 0) {
            relatedPlateLayout.setVisibility(GONE);
        } else {
            relatedPlateLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Any theme other than WHITE gets the black plate background. For the K-line views, the theme
     * is applied before the colors are recomputed, and both happen before invalidate, so the
     * redraw uses the new colors.
     */
    public void setColorTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            relatedPlateView.setBackgroundResource(R.color.bond_related_plate_background_white);
        } else {
            relatedPlateView.setBackgroundResource(R.color.bond_related_plate_background_black);
        }
        minChartContainer.changeLookFace(theme);
        StockBondKChartContainer<F> kChartContainer = this.kChartContainer;
        StockBondKChartLineView lineView = kChartContainer.lineView;
        lineView.applyTheme(theme);
        lineView.updateThemeColors();
        lineView.invalidate();
        StockBondKChartParamView<F> paramView = kChartContainer.paramView;
        paramView.updateThemeColors();
        paramView.invalidate();
        kChartContainer.moveLineView.applyTheme(theme);
    }

    /**
     * Does nothing without a holder and a presenter, or when the same instance is passed again.
     * The presenter refreshes only if it does not already hold this model, which avoids a second
     * request for a model it already has.
     */
    public void setDataModel(StockVo model) {
        if (holder != null && stockBondRequestManager != null && model != dataModel) {
            dataModel = model;
            if (model != stockBondRequestManager.stockVo) {
                stockBondRequestManager.stockVo = model;
                stockBondRequestManager.refreshData();
            }
        }
    }

    /**
     * Makes a new presenter when the holder changes or none exists yet, and stops the old one
     * before replacing it. Calling it again with the same holder keeps the current presenter.
     */
    public void setHolder(F holder) {
        if (this.holder != holder || stockBondRequestManager == null) {
            if (stockBondRequestManager != null) {
                stockBondRequestManager.stop();
            }
            this.holder = holder;
            stockBondRequestManager = new StockDataPresenter<>(holder, this);
        }
    }

    @Override
    public void switchTo(ChartContainer.SwitchType type) {
        if (type != switchType) {
            switchType = type;
            boolean extendedMarket = false;

            if (type == ChartContainer.SwitchType.MIN_CHART) {
                minChartContainer.setVisibility(VISIBLE);
                kChartContainer.setVisibility(GONE);
            } else {
                minChartContainer.setVisibility(GONE);
                kChartContainer.setVisibility(VISIBLE);
            }

            if (stockBondRequestManager != null) {
                StockVo vo = stockBondRequestManager.stockVo;
                if (vo != null && Functions.hasExtendedStatus(vo.getStockExtendedStatus())) {
                    extendedMarket = true;
                }

                stockBondRequestManager.requestDynamicData(extendedMarket, Functions.isBond(stockBondRequestManager.stockVo));
            }
        }
    }

    @Override
    public void refresh() {
        // The header's DisplayData is changed in place and then redrawn. With no model all five
        // fields become null. With a model, empty subtitle, price, change and rate show "--", but
        // the title is used as it comes.
        HeaderPriceView.DisplayData data = headerPriceView.getDisplayData();
        StockVo stockVo = dataModel;

        if (stockVo == null) {
            data.title = null;
            data.subtitle = null;
            data.price = null;
            data.change = null;
            data.rate = null;
        } else {
            data.title = stockVo.getName();
            // The subtitle is the formatted code.
            data.subtitle = Functions.formatStockCode(stockVo.getCode());
            if (TextUtils.isEmpty(data.subtitle)) {
                data.subtitle = "--";
            }
            data.price = stockVo.getCurrentValue();
            if (TextUtils.isEmpty(data.price)) {
                data.price = "--";
            }
            // getZfValue fills the change slot and getZf fills the rate slot, unless a suspension
            // status takes their place below.
            String zdf = stockVo.getZfValue();
            String volumeStr = stockVo.getZf();

            Stock3344Vo stock3344Vo = stockVo.getStock3344Vo();
            String stockStatusOrSuspension = null;
            if (stock3344Vo != null) {
                stockStatusOrSuspension = stock3344Vo.getSuspension();
            }

            // A non-empty suspension status replaces the change. The rate slot then shows the
            // temporary suspension time, or an empty string rather than "--".
            if (TextUtils.isEmpty(stockStatusOrSuspension)) {

                data.change = zdf;
                data.rate = volumeStr;
                if (TextUtils.isEmpty(data.change)) {
                    data.change = "--";
                }
                if (TextUtils.isEmpty(data.rate)) {
                    data.rate = "--";
                }
            } else {

                data.change = stockStatusOrSuspension;
                // stock3344Vo cannot be null here, because a non-empty suspension string can only
                // come from it.
                String temporarySuspensionTime = stock3344Vo.getTemporarySuspensionTime();
                if (temporarySuspensionTime == null) {
                    temporarySuspensionTime = "";
                }
                data.rate = temporarySuspensionTime;
            }
        }
        // postInvalidate schedules the redraw even when refresh runs off the UI thread.
        headerPriceView.postInvalidate();

        // The plate data object is made once and then reused. On later calls its name, rate and
        // both colors are cleared first, so a model without plates shows a blank tile rather than
        // the previous plate.
        if (displayStyle == 1) {
            StockRelatedPlateView.RelatedPlateData relatedPlateData = this.relatedPlateData;
            if (relatedPlateData == null) {
                this.relatedPlateData = new StockRelatedPlateView.RelatedPlateData();
            } else {
                relatedPlateData.name = "";
                relatedPlateData.rate = "";
                relatedPlateData.textColor = Color.TRANSPARENT;
                relatedPlateData.changeColor = Color.TRANSPARENT;
            }

            Stock3404Vo stock3404Vo = dataModel != null ? dataModel.getStock3404Vo() : null;
            if (stock3404Vo != null) {
                List<Stock3404Vo.Item> relatedPlates = stock3404Vo.list;
                if (relatedPlates != null && !relatedPlates.isEmpty()) {
                    // Only the first list entry is shown, under the fixed badge. Its change color
                    // comes from the sign of price minus close: price 1050 and close 1000 give
                    // +50, which is passed to getColorByChange.
                    Stock3404Vo.Item relatedPlate = stock3404Vo.list.get(0);
                    StockRelatedPlateView.RelatedPlateData plateData = this.relatedPlateData;
                    plateData.name = relatedPlate.name;
                    plateData.code = relatedPlate.code;
                    plateData.rate = PriceFormat.formatPercentInt(relatedPlate.price, relatedPlate.close);

                    StockColorTheme colorTheme = StockColorTheme.INSTANCE;
                    plateData.changeColor = colorTheme.getColorByChange(relatedPlate.price - relatedPlate.close);
                    plateData.textColor = colorTheme.textColor;
                }
            }
            relatedPlateView.setDisplayData(this.relatedPlateData);
        }
    }

    @Override
    public void reset() {
        // Works only while the detail row is visible. Labels map to kData columns 1 to 4 for open,
        // high, low and close, and "量" reads getKVolData at the same index. All values are first
        // reset to "--" with the theme colors, so an index out of range leaves a row of dashes.
        if (headerDetailView.getVisibility() == VISIBLE) {
            StockBondKChartContainer<F> chartContainer = kChartContainer;

            int selectIndex = chartContainer.getScreenIndex();
            if (kDetailData == null) {
                kDetailData = new HeaderDetailView.HeaderData(new String[]{"开",
                        "高", "低", "收", "量"});
            }

            StockColorTheme colorTheme = StockColorTheme.INSTANCE;
            Arrays.fill(kDetailData.labelColors, colorTheme.borderColor);
            Arrays.fill(kDetailData.valueColors, colorTheme.titleColor);
            Arrays.fill(kDetailData.values, "--");

            // getDataModel returns the same field, so the local dataModel and this.dataModel are
            // the same object.
            StockVo dataModel = getDataModel();
            long[] kVolumes = this.dataModel != null ? this.dataModel.getKVolData() : null;

            int[][] kData = null;
            if (dataModel != null) {
                kData = dataModel.getKData();
            }

            // selectIndex must lie in [0, kData.length); otherwise the values stay "--".
            if (kData != null && selectIndex < kData.length && selectIndex >= 0) {

                int digits = this.dataModel.getmDecimalLen();
                int lastClose;
                // The first bar has no earlier bar, so the issue price serves as its reference
                // close. Later bars get the Integer.MAX_VALUE sentinel, which calcRiseValue
                // ignores because it compares them with the previous bar's close.
                if (selectIndex == 0) {
                    lastClose = this.dataModel.getIssuePrice();
                } else {
                    lastClose = Integer.MAX_VALUE;
                }

                for (int i = 0; i < kDetailData.labels.length; i++) {
                    String label = kDetailData.labels[i];

                    switch (label) {
                        case "开":
                            kDetailData.values[i] = QuoteFormat.formatPrice(kData[selectIndex][1], digits);
                            kDetailData.valueColors[i] = calcRiseValue(selectIndex, 1, lastClose, kData);
                            break;

                        case "高":
                            kDetailData.values[i] = QuoteFormat.formatPrice(kData[selectIndex][2], digits);
                            kDetailData.valueColors[i] = calcRiseValue(selectIndex, 2, lastClose, kData);
                            break;

                        case "低":
                            kDetailData.values[i] = QuoteFormat.formatPrice(kData[selectIndex][3], digits);
                            kDetailData.valueColors[i] = calcRiseValue(selectIndex, 3, lastClose, kData);
                            break;

                        case "收":
                            kDetailData.values[i] = QuoteFormat.formatPrice(kData[selectIndex][4], digits);
                            kDetailData.valueColors[i] = calcRiseValue(selectIndex, 4, lastClose, kData);
                            break;

                        case "量":
                            if (kVolumes != null) {
                                // With no volume array this cell stays "--".
                                kDetailData.values[i] = Functions.formatVolume(String.valueOf(kVolumes[selectIndex]));
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            headerDetailView.setDisplayData(kDetailData);
        }
    }

    /**
     * Picks a rise or fall color for kData[selectIndex][dataIndex] against a reference price. For
     * bar 0 the reference is lastClose, or the bar's own open (column 1) when lastClose is the
     * Integer.MAX_VALUE sentinel. For later bars it is the previous bar's close (column 4). For
     * example, selectIndex 3 and dataIndex 2 compare bar 3's high with bar 2's close.
     */
    public final int calcRiseValue(int selectIndex, int dataIndex, int lastClose, int[][] kData) {
        int riseValue;
        if (selectIndex == 0) {
            if (lastClose == Integer.MAX_VALUE) {
                riseValue = PriceFormat.diffColorInt(kData[selectIndex][dataIndex], kData[selectIndex][1]);
            } else {
                riseValue = PriceFormat.diffColorInt(kData[selectIndex][dataIndex], lastClose);
            }
        } else {
            riseValue = PriceFormat.diffColorInt(kData[selectIndex][dataIndex], kData[selectIndex - 1][4]);
        }
        return riseValue;
    }

    public void reset2() {
        // Closes the minute detail popup if one is open, sets the switch view's four drawer fields
        // to null, and then redraws the header through refresh.
        StockBondMinDetailSwitchView<F> minDetailSwitchView = minChartContainer.moveView;
        if (minDetailSwitchView.popupWindow != null) {
            minDetailSwitchView.popupWindow.dismiss();
        }

        //clear detail drawers
        minDetailSwitchView.fiveRangeDrawer = null;
        minDetailSwitchView.tradeQueueDrawer = null;
        minDetailSwitchView.detailDrawer = null;
        minDetailSwitchView.currentDrawer = null;

        refresh();
    }

    @Override
    public SwitchType getSwitchType() {
        return switchType;
    }

    @Override
    public StockBondKChartContainer<F> getKChartContainer() {
        return kChartContainer;
    }

    @Override
    public MinChartContainer2<F> getMinChartContainer() {
        return minChartContainer;
    }

    /**
     * END_LOGIN only redraws the minute chart's move view. Every state, including END_LOGIN, then
     * asks the presenter for level-2 data, so setHolder must have run.
     */
    public void notifyState(LoginCallbacks.LoginState state) {
        if (state == LoginCallbacks.LoginState.END_LOGIN) {
            this.minChartContainer.moveView.invalidate();
        }

        this.stockBondRequestManager.requestLevel2Data();
    }

    @Override
    public void onClick(View v) {
        // Clicking the header opens the detail screen for a new StockVo built from the current
        // model. Clicking the plate tile opens the first related plate, built from its name and
        // code, with 0 and false as the remaining arguments.
        if (v == headerPriceView) {
            StockVo model = dataModel;
            if (model != null) {
                StockVo stockVo = new StockVo(model);
                StockNavigator.openStockDetail(getContext(), stockVo, null);
            }
        } else if (v == relatedPlateLayout) {
            StockVo model = dataModel;
            if (model != null) {
                Stock3404Vo stock3404Vo = model.getStock3404Vo();
                if (stock3404Vo != null) {
                    List<Stock3404Vo.Item> relatedPlates = stock3404Vo.list;
                    if (relatedPlates != null && !relatedPlates.isEmpty()) {
                        Stock3404Vo.Item relatedPlate = stock3404Vo.list.get(0);
                        StockVo stockVo = new StockVo(relatedPlate.name, relatedPlate.code, 0, false);
                        StockNavigator.openStockDetail(getContext(), stockVo, null);
                    }
                }
            }
        }
    }

    @Override
    public void setKChartDetailViewVisible(boolean visible) {
        // The visibility is set before reset because reset does nothing unless the detail row is
        // visible.
        if (visible) {
            headerDetailView.setVisibility(VISIBLE);
            priceLayout.setVisibility(GONE);
            reset();
        } else {
            headerDetailView.setVisibility(GONE);
            priceLayout.setVisibility(VISIBLE);
        }
    }

    public void setMinChartDetailViewVisible(boolean visible) {
        // Same switch as for the K-line detail. The row is made visible first so
        // updateMinChartDetail will fill it.
        if (visible) {
            headerDetailView.setVisibility(VISIBLE);
            priceLayout.setVisibility(GONE);
            updateMinChartDetail();
        } else {
            headerDetailView.setVisibility(GONE);
            priceLayout.setVisibility(VISIBLE);
        }
    }

    //更新分时详情显示
    public void updateMinChartDetail() {
        // Fills the shared detail row from the minute chart's price view at the selected screen
        // index. Values are first reset to "--" with the theme colors, so missing data shows
        // dashes.
        if (headerDetailView.getVisibility() == VISIBLE) {
            StockBondMinChartContainer<F> chartContainer = minChartContainer;

            int selectIndex = chartContainer.getScreenIndex();

            if (minDetailData == null) {
                minDetailData = new HeaderDetailView.HeaderData(new String[]{"时",
                        "价", "均价", "涨幅", "量"});
            }

            HeaderDetailView.HeaderData data = minDetailData;
            StockBondMinPriceView treadPriceView = chartContainer.getTreadPriceView();

            StockColorTheme colorTheme = StockColorTheme.INSTANCE;
            Arrays.fill(data.labelColors, colorTheme.borderColor);
            Arrays.fill(data.valueColors, colorTheme.titleColor);
            Arrays.fill(data.values, "--");

            // The price view's model is reloaded from its holder before anything is read, so the
            // row uses the holder's current model.
            treadPriceView.dataModel = treadPriceView.holder.getDataModel();
            // Nothing is filled without minute data. Otherwise the price array must exist and
            // selectIndex must lie in [0, getMinTotalPoint()).
            if (treadPriceView.dataModel == null || treadPriceView.dataModel.getMinData() == null) {
                //ignore
            } else if (treadPriceView.currentPrices != null && selectIndex >= 0 && selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {

                for (int i = 0; i < data.labels.length; i++) {
                    String label = data.labels[i];

                    switch (label) {
                        case "时":
                            int[][] minData = treadPriceView.dataModel.getMinData();
                            if (minData != null && selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {
                                data.values[i] = QuoteFormat.formatTime(minData[selectIndex][0]);
                            }
                            // The time is yellow on dark themes and 0xFF222222 on the WHITE theme,
                            // where yellow would be hard to read.
                            data.valueColors[i] = Color.YELLOW;
                            if (treadPriceView.colorTheme == LookFace.WHITE) {
                                data.valueColors[i] = 0xFF222222;
                            }
                            break;

                        case "价":
                            int closePrice = treadPriceView.dataModel.getCp();
                            int currentPrice;

                            if (selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {
                                currentPrice = treadPriceView.currentPrices[selectIndex];
                            } else {
                                currentPrice = treadPriceView.dataModel.getZxj();
                            }
                            // In a special market with transfer type 'C', the adjusted price at
                            // the same index replaces the current price.
                            if (Functions.isSpecialMarket(treadPriceView.dataModel.getMarketType())) {
                                if (treadPriceView.dataModel.getmTransferType() == 'C') {
                                    currentPrice = treadPriceView.adjustedPrices[selectIndex];
                                }
                            }

                            data.values[i] = QuoteFormat.formatPrice(currentPrice, treadPriceView.dataModel.getmDecimalLen());
                            // The color compares the shown price with getCp as the reference
                            // close.
                            data.valueColors[i] = QuoteFormat.changeColor(currentPrice, closePrice);
                            break;

                        case "均价":
                            if (selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {
                                closePrice = treadPriceView.dataModel.getCp();
                                if (treadPriceView.averagePrices != null) {
                                    currentPrice = treadPriceView.averagePrices[selectIndex];
                                    data.values[i] = QuoteFormat.formatPrice(currentPrice, treadPriceView.dataModel.getmDecimalLen());
                                    data.valueColors[i] = QuoteFormat.changeColor(currentPrice, closePrice);
                                }
                            }
                            break;

                        case "涨幅":
                            closePrice = treadPriceView.dataModel.getCp();
                            if (selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {
                                currentPrice = treadPriceView.currentPrices[selectIndex];
                            } else {
                                currentPrice = treadPriceView.dataModel.getZxj();
                            }
                            if (Functions.isSpecialMarket(treadPriceView.dataModel.getMarketType())) {
                                if (treadPriceView.dataModel.getmTransferType() == 'C') {
                                    currentPrice = treadPriceView.adjustedPrices[selectIndex];
                                }
                            }

                            // The rate uses the same price choice as "价", including the 'C'
                            // adjustment, so the two cells always agree.
                            data.values[i] = QuoteFormat.formatChangeRate(currentPrice, closePrice);
                            data.valueColors[i] = QuoteFormat.changeColor(currentPrice, closePrice);
                            break;

                        case "量":
                            if (selectIndex < treadPriceView.dataModel.getMinTotalPoint()) {
                                if (treadPriceView.tradeVolumes != null) {
                                    // Volume is formatted by market: Hong Kong uses formatFlagged,
                                    // bonds use formatVolume, and other markets show the raw
                                    // number.
                                    String volume = String.valueOf(treadPriceView.tradeVolumes[selectIndex]);
                                    if (Functions.isHk(treadPriceView.dataModel)) {
                                        volume = ValueFormatter.formatFlagged(volume, true);
                                    } else if (Functions.isBond(treadPriceView.dataModel)) {
                                        volume = Functions.formatVolume(volume);
                                    }
                                    data.values[i] = volume;
                                }
                                data.valueColors[i] = Color.YELLOW;
                                if (treadPriceView.colorTheme == LookFace.WHITE) {
                                    data.valueColors[i] = 0xFF222222;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            headerDetailView.setDisplayData(data);
        }
    }

    public StockDataPresenter<F, StockBondContainer<F>> getStockBondRequestManager() {
        return stockBondRequestManager;
    }

    @Override
    public StockVo getDataModel() {
        return dataModel;
    }

    @Override
    public F getHolder() {
        return holder;
    }
}
