/*
 * Shows a stock-cost panel: a distribution chart sits above four detail tables, one for each
 * pairing of minute or K-line chart with portrait or landscape layout. All five are stacked in a
 * vertical LinearLayout, and an overlay with a button covers them when the user lacks cost access.
 * bindChartContainer must run first; it stores the owning chart container and chart type. After
 * that, updateTableVisibility shows the table for the current orientation, and updateDetails fills
 * both tables of the current type from the StockVo item under the chart cursor, then redraws the
 * distribution view. Size changes re-select the table and ask the owning container to re-measure,
 * which can lead through scheduleTitleHeight to a debounced adjustChildHeights.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.request.UrlConstants;
import app.ui.theme.LookFace;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.StockCostDetailsTableLand;
import com.android.melnero.ui.widget.stockchart.StockCostDistributionView;

public class StockCostView extends RelativeLayout {
    /**
     * Vertical column holding the distribution view first and the four tables below it; it fills
     * this RelativeLayout underneath the overlay.
     */
    public LinearLayout detailsContainer;
    /**
     * Chooses which table pair updateTableVisibility, adjustChildHeights and updateDetails work
     * on. It starts as MIN_CHART and is replaced by bindChartContainer.
     */
    public StockChartContainer.ChartSwitchType chartType = StockChartContainer.ChartSwitchType.MIN_CHART;
    /**
     * Null until bindChartContainer runs. The overlay click handler and onSizeChanged read it, and
     * setVisibility treats null as "never show the overlay".
     */
    public StockChartContainer chartContainer;
    public StockCostDistributionView distributionView;
    public StockCostDetailsTable minDetailsTable;
    public StockCostDetailsTableLand minDetailsTableLand;
    public StockCostDetailsTableKline klineDetailsTable;
    public StockCostDetailsTableKlineLand klineDetailsTableLand;
    public RelativeLayout noLimitLayout;
    public TextView noLimitButton;
    /**
     * Latest height passed to scheduleTitleHeight, read later by adjustChildHeights. While it is
     * 0, adjustChildHeights changes nothing.
     */
    public int pendingTitleHeight;
    public int backgroundColor;
    public int layoutBackgroundRes;
    public int textBackgroundRes;
    public int textColor;
    /**
     * Handler built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view. Only message 0 is used; it is the delayed trigger for
     * adjustChildHeights.
     */
    public Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. scheduleTitleHeight only ever sends 0.
            if (msg.what == 0) {
                StockCostView.this.adjustChildHeights();
            }
        }
    };

    public StockCostView(Context context) {
        super(context);
        initViews(context);
    }

    public StockCostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public StockCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Every constructor calls this, so all child views exist before any other method can run.
     */
    public void initViews(Context context) {
        this.detailsContainer = new LinearLayout(context);
        this.detailsContainer.setOrientation(LinearLayout.VERTICAL);
        // Each child gets height 0 and weight 1, so the visible children first share the column's
        // height equally. adjustChildHeights later replaces those heights with pixel values.
        LinearLayout.LayoutParams paramsDistributionView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.distributionView = new StockCostDistributionView(context);
        // The distribution view is added first, so it is the top row of the column.
        this.detailsContainer.addView(this.distributionView, paramsDistributionView);
        LinearLayout.LayoutParams paramsMinDetailsTable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.minDetailsTable = new StockCostDetailsTable(context);
        this.detailsContainer.addView(this.minDetailsTable, paramsMinDetailsTable);
        LinearLayout.LayoutParams paramsMinDetailsTableLand = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.minDetailsTableLand = new StockCostDetailsTableLand(context);
        // Only the distribution view and the portrait minute table start visible.
        // updateTableVisibility switches tables once the chart type and orientation are known.
        this.minDetailsTableLand.setVisibility(View.GONE);
        this.detailsContainer.addView(this.minDetailsTableLand, paramsMinDetailsTableLand);
        LinearLayout.LayoutParams paramsKlineDetailsTable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.klineDetailsTable = new StockCostDetailsTableKline(context);
        this.klineDetailsTable.setVisibility(View.GONE);
        this.detailsContainer.addView(this.klineDetailsTable, paramsKlineDetailsTable);
        LinearLayout.LayoutParams paramsKlineDetailsTableLand = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.klineDetailsTableLand = new StockCostDetailsTableKlineLand(context);
        this.klineDetailsTableLand.setVisibility(View.GONE);
        this.detailsContainer.addView(this.klineDetailsTableLand, paramsKlineDetailsTableLand);
        RelativeLayout.LayoutParams paramsDetailsContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The details column is added before the overlay, so the overlay, added next, is drawn
        // above it and covers it when visible.
        addView(this.detailsContainer, paramsDetailsContainer);
        this.noLimitLayout = new RelativeLayout(context);
        this.noLimitButton = new TextView(context);
        this.noLimitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        this.noLimitButton.setText("去开启");
        this.noLimitButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noLimitButtonParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip85), getResources().getDimensionPixelOffset(R.dimen.dip25));
        noLimitButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.noLimitLayout.addView(this.noLimitButton, noLimitButtonParams);
        RelativeLayout.LayoutParams noLimitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay starts hidden. Only setVisibility(VISIBLE) decides whether it appears.
        this.noLimitLayout.setVisibility(View.GONE);
        addView(this.noLimitLayout, noLimitParams);
        // Depends on bindChartContainer having set chartContainer, because both branches go
        // through it.
        this.noLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // When the access check passes, the K-line and minute containers are told to show
                // their cost views; 0 is the value of View.VISIBLE. Otherwise the user is sent to
                // the cost page.
                if (AppSettings.getInstance().checkCostRight(true)) {
                    StockCostView.this.chartContainer.getKChartContainer().setChengBenViewVisiable(0);
                    StockCostView.this.chartContainer.getMinChartContainer().setCostViewVisibility(0, true);
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // BrowserActivity is expected to read the target address from the "nexturl" extra.
                bundle.putString("nexturl", UrlConstants.STOCK_COST_URL);
                intent.putExtras(bundle);
                intent.setClass(StockCostView.this.chartContainer.getHolder().getActivity(), BrowserActivity.class);
                StockCostView.this.chartContainer.getHolder().getActivity().startActivity(intent);
            }
        });
        // Runs last so every child already exists when the theme is pushed to it.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Only the table pair matching chartType is touched; the other pair keeps whatever visibility
     * it had, which is GONE after construction. Orientation value 1 is
     * Configuration.ORIENTATION_PORTRAIT, so any other value selects the landscape table.
     */
    public final void updateTableVisibility() {
        if (this.chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
            if (getResources().getConfiguration().orientation != 1) {
                this.minDetailsTable.setVisibility(View.GONE);
                this.minDetailsTableLand.setVisibility(View.VISIBLE);
                return;
            }
            this.minDetailsTable.setVisibility(View.VISIBLE);
            this.minDetailsTableLand.setVisibility(View.GONE);
            return;
        }
        if (getResources().getConfiguration().orientation != 1) {
            this.klineDetailsTable.setVisibility(View.GONE);
            this.klineDetailsTableLand.setVisibility(View.VISIBLE);
            return;
        }
        this.klineDetailsTable.setVisibility(View.VISIBLE);
        this.klineDetailsTableLand.setVisibility(View.GONE);
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reacts only to a real, positive change in either dimension. This skips the initial
        // zero-size pass and callbacks where nothing changed.
        if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
            // The table choice is redone first because rotation changes the size, and
            // adjustChildHeights later resizes whichever table is visible.
            updateTableVisibility();
            // Re-measuring is requested only when the height changed, and only after a container
            // is bound.
            if (this.chartContainer != null && h > 0 && h != oldh) {
                // This branches on the container's current switchType, not on this view's
                // chartType.
                if (this.chartContainer.switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    MinChartContainer minChart = this.chartContainer.minChartContainer;
                    if (minChart.stockCostView.getVisibility() == View.VISIBLE) {
                        // In minute mode, the minute chart's height becomes the target height of
                        // the distribution row. It is scheduled rather than applied, so repeated
                        // size callbacks collapse into one layout change.
                        minChart.stockCostView.scheduleTitleHeight(minChart.minChartView.getHeight());
                    }
                } else if (this.chartContainer.switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    this.chartContainer.kChartContainer.updateCostViewHeight();
                }
            }
        }
    }

    /**
     * Sets the distribution view's own title height. It does not change any layout params.
     */
    public void setTitleHeight(int height) {
        this.distributionView.setTitleHeight(height);
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        // Only a change to VISIBLE re-evaluates the overlay. Hiding this view leaves the overlay's
        // state as it was.
        if (visibility == View.VISIBLE) {
            // The overlay stays hidden if no container is bound, if this is a K-line panel, or if
            // hasCostRight() is true. So it can only appear on a bound minute panel without
            // access.
            if (this.chartContainer == null || this.chartType != StockChartContainer.ChartSwitchType.MIN_CHART || AppSettings.getInstance().hasCostRight()) {
                this.noLimitLayout.setVisibility(View.GONE);
            } else {
                this.noLimitLayout.setVisibility(View.VISIBLE);
            }
        }
        // The overlay visibility is set before the view itself becomes visible, so it never shows
        // with a stale overlay state.
        super.setVisibility(visibility);
    }

    /**
     * Debounces: each call drops any pending message 0 and posts a new one 100 ms later. A burst
     * of calls therefore ends in one adjustChildHeights using the last height given.
     */
    public void scheduleTitleHeight(int height) {
        this.pendingTitleHeight = height;
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 100L);
    }

    /**
     * Gives the distribution row exactly pendingTitleHeight pixels and gives the visible table of
     * the current type the remainder of this view's height. For example, a 600 px view with
     * pendingTitleHeight 240 gives the distribution view 240 and the table 360.
     */
    public void adjustChildHeights() {
        int adjustHeight = getHeight() - this.pendingTitleHeight;
        // Does nothing if no height was scheduled, or if it would leave the table no room. A 240
        // px title in a 200 px view gives adjustHeight -40, so nothing changes.
        if (this.pendingTitleHeight > 0 && adjustHeight > 0) {
            LinearLayout.LayoutParams lpDistribution = (LinearLayout.LayoutParams) this.distributionView.getLayoutParams();
            // setLayoutParams is called only when the value actually differs, so an unchanged
            // height does not request another layout pass.
            if (lpDistribution.height != this.pendingTitleHeight) {
                lpDistribution.height = this.pendingTitleHeight;
                this.distributionView.setLayoutParams(lpDistribution);
            }
            if (this.chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                // Only the table that is currently visible is resized; the hidden table of the
                // same type keeps its old height.
                if (this.minDetailsTableLand.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams lpMinTableLand = (LinearLayout.LayoutParams) this.minDetailsTableLand.getLayoutParams();
                    if (lpMinTableLand.height != adjustHeight) {
                        lpMinTableLand.height = adjustHeight;
                        this.minDetailsTableLand.setLayoutParams(lpMinTableLand);
                        return;
                    }
                    return;
                }
                LinearLayout.LayoutParams lpMinTable = (LinearLayout.LayoutParams) this.minDetailsTable.getLayoutParams();
                if (lpMinTable.height != adjustHeight) {
                    lpMinTable.height = adjustHeight;
                    this.minDetailsTable.setLayoutParams(lpMinTable);
                }
            } else if (this.klineDetailsTableLand.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lpKlineTableLand = (LinearLayout.LayoutParams) this.klineDetailsTableLand.getLayoutParams();
                if (lpKlineTableLand.height != adjustHeight) {
                    lpKlineTableLand.height = adjustHeight;
                    this.klineDetailsTableLand.setLayoutParams(lpKlineTableLand);
                }
            } else {
                LinearLayout.LayoutParams lpKlineTable = (LinearLayout.LayoutParams) this.klineDetailsTable.getLayoutParams();
                if (lpKlineTable.height != adjustHeight) {
                    lpKlineTable.height = adjustHeight;
                    this.klineDetailsTable.setLayoutParams(lpKlineTable);
                }
            }
        }
    }

    /**
     * Must run before updateDetails does anything, because every table reads its data through the
     * holder set here. Only the two tables of the given type get the holder, matching how
     * updateDetails branches on chartType.
     */
    public void bindChartContainer(StockChartContainer container, StockChartContainer.ChartSwitchType cType) {
        this.chartContainer = container;
        this.chartType = cType;
        // The table pair is chosen right away using the new type and the current orientation.
        updateTableVisibility();
        if (this.chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
            this.minDetailsTable.setHolder(container);
            this.minDetailsTableLand.setHolder(container);
        } else {
            this.klineDetailsTable.setHolder(container);
            this.klineDetailsTableLand.setHolder(container);
        }
        // The distribution view gets the container and type through its fields, not through a
        // setter.
        this.distributionView.holder = container;
        this.distributionView.chartType = cType;
    }

    /**
     * Fills both the portrait and landscape tables of the current chart type, whichever is
     * visible, from the StockVo item at the chart's cursor. Each table is skipped when its holder
     * or the holder's holder is missing, and it then keeps its old text.
     */
    public void updateDetails() {
        if (this.chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
            StockCostDetailsTableLand tableLand = this.minDetailsTableLand;
            StockChartContainer landContainer = tableLand.holder;
            if (landContainer != null && landContainer.getHolder() != null) {
                StockVo vo = tableLand.holder.getHolder().stockVo;
                StockVo.Api3010Item minChart3010Item;
                if (vo != null) {
                    // The cursor index is clamped to the last point when it is negative or past
                    // the end. With 240 points, -1 or 300 both pick index 239, while 50 stays 50.
                    int screenIndex = tableLand.holder.getMinChartContainer().getScreenIndex();
                    int[][] minData = vo.getMinData();
                    if (minData != null) {
                        // The first column of the chosen minData row is the key passed to
                        // getMinChart3010Item.
                        minChart3010Item = vo.getMinChart3010Item(minData[screenIndex < 0
                                || screenIndex > vo.getMinLength() - 1 ? vo.getMinLength() - 1 : screenIndex][0]);
                    } else {
                        minChart3010Item = null;
                    }
                } else {
                    minChart3010Item = null;
                }
                // A missing item, from no StockVo, no minute data or no matching entry, shows "--"
                // in every field.
                if (minChart3010Item == null) {
                    tableLand.timeText.setText("--");
                    tableLand.profitPbText.setText("--");
                    tableLand.averageText.setText("--");
                    tableLand.bigText.setText("--");
                    tableLand.nineText.setText("--");
                    tableLand.senvenText.setText("--");
                } else {
                    // Long values are dates (yyyy/MM/dd), short ones are times (HH:mm)
                    String s = String.valueOf(minChart3010Item.time);
                    // For example, 12345678 becomes "1234/56/78", 1455 becomes "14:55", and a
                    // value of one or two digits shows "--".
                    if (s.length() >= 5) {
                        tableLand.timeText.setText(s.substring(0, s.length() - 4) + "/"
                                + s.substring(s.length() - 4, s.length() - 2) + "/" + s.substring(s.length() - 2));
                    } else if (s.length() >= 3) {
                        tableLand.timeText.setText(s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2));
                    } else {
                        tableLand.timeText.setText("--");
                    }
                    // The landscape minute table shows the profit rate as text with a percent
                    // sign; the portrait table below puts the same value into its progress bar.
                    tableLand.profitPbText.setText(minChart3010Item.profit_rate + "%");
                    tableLand.averageText.setText(minChart3010Item.averageCost + "元");
                    tableLand.bigText.setText(minChart3010Item.bigAverageCost + "元");
                    // Each range field shows low then high, each followed by the currency unit.
                    tableLand.nineText.setText(minChart3010Item.nineLowLimite + "元  -  "
                            + minChart3010Item.nineUpLimite + "元");
                    tableLand.senvenText.setText(minChart3010Item.senvenLowLimite + "元  -  "
                            + minChart3010Item.senvenUpLimite + "元");
                }
            }
            StockCostDetailsTable table = this.minDetailsTable;
            StockChartContainer tableContainer = table.holder;
            if (tableContainer != null && tableContainer.getHolder() != null
                    && (table.stockVo = table.holder.getHolder().stockVo) != null) {
                int screenIndex = table.holder.getMinChartContainer().getScreenIndex();
                int[][] minData = table.stockVo.getMinData();
                StockVo.Api3010Item minChart3010Item;
                if (minData != null) {
                    int index = screenIndex < 0 || screenIndex > table.stockVo.getMinLength() - 1
                            ? table.stockVo.getMinLength() - 1 : screenIndex;
                    minChart3010Item = table.stockVo.getMinChart3010Item(minData[index][0]);
                } else {
                    minChart3010Item = null;
                }
                if (minChart3010Item == null) {
                    table.timeText.setText("--");
                    // With no item, the portrait table's progress bar resets to 0 instead of
                    // showing "--".
                    table.profitBar.setProgress(0);
                    table.averageText.setText("--");
                    table.bigText.setText("--");
                    table.nineText.setText("--");
                    table.senvenText.setText("--");
                } else {
                    String s = String.valueOf(minChart3010Item.time);
                    if (s.length() >= 5) {
                        table.timeText.setText(s.substring(0, s.length() - 4) + "/"
                                + s.substring(s.length() - 4, s.length() - 2) + "/" + s.substring(s.length() - 2));
                    } else if (s.length() >= 3) {
                        table.timeText.setText(s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2));
                    } else {
                        table.timeText.setText("--");
                    }
                    table.profitBar.setProgress(minChart3010Item.profit_rate);
                    table.averageText.setText(minChart3010Item.averageCost + "元");
                    table.bigText.setText(minChart3010Item.bigAverageCost + "元");
                    table.nineText.setText(minChart3010Item.nineLowLimite + "元  -  "
                            + minChart3010Item.nineUpLimite + "元");
                    table.senvenText.setText(minChart3010Item.senvenLowLimite + "元  -  "
                            + minChart3010Item.senvenUpLimite + "元");
                }
            }
        } else {
            StockCostDetailsTableKlineLand klineLand = this.klineDetailsTableLand;
            StockChartContainer klineLandContainer = klineLand.holder;
            if (klineLandContainer != null && klineLandContainer.getHolder() != null) {
                StockVo vo = klineLand.holder.getHolder().stockVo;
                if (vo != null) {
                    // For K-lines, -1 means no cursor and picks the last bar. Otherwise the
                    // on-screen index is shifted by the K-line offset to reach a position in the
                    // full array.
                    int screenIndex = klineLand.holder.getKChartContainer().getScreenIndex();
                    int kLineOffset = vo.getKLineOffset();
                    int[][] kData = vo.getKData();
                    StockVo.Api3010Item kChart3010Item;
                    if (kData != null) {
                        int index = kData.length - 1;
                        if (screenIndex != -1) {
                            index = screenIndex + kLineOffset;
                        }
                        // The index is capped at the last bar. With 100 bars and offset 50, screen
                        // index 20 gives 70, and 60 gives 110, which is capped to 99.
                        kChart3010Item = vo.getKChart3010Item(kData[index > kData.length - 1 ? kData.length - 1 : index][0]);
                    } else {
                        kChart3010Item = null;
                    }
                    if (kChart3010Item == null) {
                        // The no-item path uses the same text that getResultName returns for "no
                        // movement".
                        klineLand.statusText.setText("暂无异动");
                        if (klineLand.extraInfoLayout.getVisibility() == View.VISIBLE) {
                            klineLand.extraInfoLayout.setVisibility(View.GONE);
                        }
                        klineLand.statusImage.setVisibility(View.GONE);
                        // updateStatus is called in both branches, always after the status image
                        // and extra-info visibility have been set for this item.
                        klineLand.updateStatus();
                        klineLand.timeText.setText("--");
                        klineLand.profitBar.setText("--");
                        klineLand.averageText.setText("--");
                        klineLand.bigText.setText("--");
                        klineLand.nineText.setText("--");
                        klineLand.senvenText.setText("--");
                    } else {
                        // Any positive result shows the status image. Zero or negative hides both
                        // the image and the extra-info layout.
                        if (kChart3010Item.result > 0) {
                            klineLand.statusImage.setVisibility(View.VISIBLE);
                        } else {
                            if (klineLand.extraInfoLayout.getVisibility() == View.VISIBLE) {
                                klineLand.extraInfoLayout.setVisibility(View.GONE);
                            }
                            klineLand.statusImage.setVisibility(View.GONE);
                        }
                        klineLand.updateStatus();
                        String s = String.valueOf(kChart3010Item.time);
                        if (s.length() >= 5) {
                            klineLand.timeText.setText(s.substring(0, s.length() - 4) + "/"
                                    + s.substring(s.length() - 4, s.length() - 2) + "/" + s.substring(s.length() - 2));
                        } else if (s.length() >= 3) {
                            klineLand.timeText.setText(s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2));
                        } else {
                            klineLand.timeText.setText("--");
                        }
                        klineLand.profitBar.setText(kChart3010Item.profit_rate + "%");
                        klineLand.averageText.setText(kChart3010Item.averageCost + "元");
                        klineLand.bigText.setText(kChart3010Item.bigAverageCost + "元");
                        klineLand.nineText.setText(kChart3010Item.nineLowLimite + "元  -  "
                                + kChart3010Item.nineUpLimite + "元");
                        klineLand.senvenText.setText(kChart3010Item.senvenLowLimite + "元  -  "
                                + kChart3010Item.senvenUpLimite + "元");
                        klineLand.statusText.setText(getResultName(kChart3010Item.result));
                        // Only result 2 yields a name containing the distribution word. Results 1,
                        // 0 and anything else use the accumulation labels.
                        if (getResultName(kChart3010Item.result).contains("派发")) {
                            klineLand.volText.setText("主力派发量: " + klineLand.formatVolume(kChart3010Item.vol, vo)
                                    + Functions.getVolumeUnit("手", vo, true));
                            long amount = kChart3010Item.amount;
                            // Integer division by 10000 scales the amount to units of ten
                            // thousand. For example, 85000 gives 8, which goes through
                            // Functions.formatNumber, while 5000 gives 0, so the raw 5000 is
                            // shown.
                            long amountInWan = amount / 10000L;
                            klineLand.amountText.setText("主力派发金额: "
                                    + (amountInWan == 0L ? "" + amount : Functions.formatNumber(amountInWan)));
                            klineLand.avPriceText.setText("主力派发均价: "
                                    + PriceFormat.formatPrice(kChart3010Item.avPrice, 2) + "元");
                        } else {
                            klineLand.volText.setText("主力吸筹量: " + klineLand.formatVolume(kChart3010Item.vol, vo)
                                    + Functions.getVolumeUnit("手", vo, true));
                            long amount = kChart3010Item.amount;
                            long amountInWan = amount / 10000L;
                            klineLand.amountText.setText("吸筹金额: "
                                    + (amountInWan == 0L ? "" + amount : Functions.formatNumber(amountInWan)));
                            klineLand.avPriceText.setText("吸筹成本: "
                                    + PriceFormat.formatPrice(kChart3010Item.avPrice, 2) + "元");
                        }
                    }
                }
            }
            // The portrait K-line table repeats the landscape logic but caches the StockVo on
            // itself. It formats the amount with Functions.formatAmount on the full value instead
            // of scaling by ten thousand.
            StockCostDetailsTableKline kline = this.klineDetailsTable;
            StockChartContainer klineContainer = kline.holder;
            if (klineContainer != null && klineContainer.getHolder() != null
                    && (kline.stockVo = kline.holder.getHolder().stockVo) != null) {
                int screenIndex = kline.holder.getKChartContainer().getScreenIndex();
                int kLineOffset = kline.stockVo.getKLineOffset();
                int[][] kData = kline.stockVo.getKData();
                StockVo.Api3010Item kChart3010Item;
                if (kData != null) {
                    int index = kData.length - 1;
                    if (screenIndex != -1) {
                        index = screenIndex + kLineOffset;
                    }
                    // Same rule as the landscape table: -1 means the last bar, otherwise screen
                    // index plus offset, capped at kData.length - 1.
                    int clampedIndex = index > kData.length - 1 ? kData.length - 1 : index;
                    kChart3010Item = kline.stockVo.getKChart3010Item(kData[clampedIndex][0]);
                } else {
                    kChart3010Item = null;
                }
                if (kChart3010Item == null) {
                    kline.statusText.setText("暂无异动");
                    if (kline.extraInfoLayout.getVisibility() == View.VISIBLE) {
                        kline.extraInfoLayout.setVisibility(View.GONE);
                    }
                    kline.statusImage.setVisibility(View.GONE);
                    kline.updateStatus();
                    kline.timeText.setText("--");
                    kline.rateText.setText("--");
                    kline.averageText.setText("--");
                    kline.bigText.setText("--");
                    kline.nineText.setText("--");
                    kline.senvenText.setText("--");
                } else {
                    if (kChart3010Item.result > 0) {
                        kline.statusImage.setVisibility(View.VISIBLE);
                    } else {
                        if (kline.extraInfoLayout.getVisibility() == View.VISIBLE) {
                            kline.extraInfoLayout.setVisibility(View.GONE);
                        }
                        kline.statusImage.setVisibility(View.GONE);
                    }
                    kline.updateStatus();
                    String s = String.valueOf(kChart3010Item.time);
                    if (s.length() >= 5) {
                        kline.timeText.setText(s.substring(0, s.length() - 4) + "/"
                                + s.substring(s.length() - 4, s.length() - 2) + "/" + s.substring(s.length() - 2));
                    } else if (s.length() >= 3) {
                        kline.timeText.setText(s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2));
                    } else {
                        kline.timeText.setText("--");
                    }
                    kline.rateText.setText(kChart3010Item.profit_rate + "%");
                    kline.averageText.setText(kChart3010Item.averageCost + "元");
                    kline.bigText.setText(kChart3010Item.bigAverageCost + "元");
                    kline.nineText.setText(kChart3010Item.nineLowLimite + "元  -  "
                            + kChart3010Item.nineUpLimite + "元");
                    kline.senvenText.setText(kChart3010Item.senvenLowLimite + "元  -  "
                            + kChart3010Item.senvenUpLimite + "元");
                    kline.statusText.setText(getResultName(kChart3010Item.result));
                    if (getResultName(kChart3010Item.result).contains("派发")) {
                        // This table's formatVolume takes only the volume, while the landscape
                        // version also takes the StockVo.
                        kline.volText.setText("主力派发量: " + kline.formatVolume(kChart3010Item.vol)
                                + Functions.getVolumeUnit("手", kline.stockVo, true));
                        kline.amountText.setText("主力派发金额: "
                                + Functions.formatAmount(String.valueOf(kChart3010Item.amount)));
                        kline.avPriceText.setText("主力派发均价: "
                                + PriceFormat.formatPrice(kChart3010Item.avPrice, 2) + "元");
                    } else {
                        kline.volText.setText("主力吸筹量: " + kline.formatVolume(kChart3010Item.vol)
                                + Functions.getVolumeUnit("手", kline.stockVo, true));
                        kline.amountText.setText("吸筹金额: "
                                + Functions.formatAmount(String.valueOf(kChart3010Item.amount)));
                        kline.avPriceText.setText("吸筹成本: "
                                + PriceFormat.formatPrice(kChart3010Item.avPrice, 2) + "元");
                    }
                }
            }
        }
        // The distribution view is redrawn on every call, even when no table was updated.
        // postInvalidate also works when called from a thread other than the UI thread.
        this.distributionView.postInvalidate();
    }

    /** The name of a chip movement (3010 result): 1 accumulation, 2 distribution, else none. */
    public static String getResultName(int result) {
        // updateDetails looks for the distribution word inside this text to pick its labels, so
        // changing these strings changes which labels are shown.
        if (result == 1) {
            return "主力吸筹";
        }
        if (result == 2) {
            return "主力派发";
        }
        return "暂无异动";
    }

    /**
     * WHITE selects one set of colors and drawables; every other LookFace value gets the second
     * set. The values are kept in fields and then pushed to the overlay, the button and all five
     * children.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            this.backgroundColor = -1;
            this.textColor = -12686651;
            this.layoutBackgroundRes = R.drawable.stock_cost_nolimit_layout_bg_white;
            this.textBackgroundRes = R.drawable.stock_cost_nolimit_text_bg_white;
        } else {
            this.backgroundColor = -14276556;
            this.textColor = -12942377;
            this.layoutBackgroundRes = R.drawable.stock_cost_nolimit_layout_bg_black;
            this.textBackgroundRes = R.drawable.stock_cost_nolimit_text_bg_black;
        }
        // This view's own background is set unconditionally, while each child is null-checked
        // before it is themed.
        setBackgroundColor(this.backgroundColor);
        if (this.noLimitLayout != null) {
            this.noLimitLayout.setBackgroundResource(this.layoutBackgroundRes);
        }
        if (this.noLimitButton != null) {
            this.noLimitButton.setBackgroundResource(this.textBackgroundRes);
            this.noLimitButton.setTextColor(this.textColor);
        }
        // Each table and the distribution view re-theme themselves from the same LookFace, so a
        // single call updates the whole panel.
        if (this.minDetailsTable != null) {
            this.minDetailsTable.applyTheme(theme);
        }
        if (this.minDetailsTableLand != null) {
            this.minDetailsTableLand.applyTheme(theme);
        }
        if (this.klineDetailsTable != null) {
            this.klineDetailsTable.applyTheme(theme);
        }
        if (this.klineDetailsTableLand != null) {
            this.klineDetailsTableLand.applyTheme(theme);
        }
        if (this.distributionView != null) {
            this.distributionView.applyTheme(theme);
        }
    }
}
