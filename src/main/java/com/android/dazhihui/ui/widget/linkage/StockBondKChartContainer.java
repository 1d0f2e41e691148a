/*
 * Hosts a day-bar price chart for a bond: a vertical stack of the bar view over the indicator
 * view, with a full-size crosshair overlay on top. The container answers the KLineContainer calls
 * its child views make through their holder, keeping the visible bar count, bar width, cursor
 * position and display mode. The bars and their scroll offset live in the StockVo obtained from
 * the ChartContainer holder. New data runs refreshData, which rebuilds paramData, and then
 * updateKLineRange, which recomputes the price range; scrolling goes through setKLineOffset.
 * setHolder must be called before the methods that read the model, since several of them use
 * holder without a null check.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.format.CanvasTextUtils;
import app.chart.indicator.IndicatorType;
import app.stockchart.overlay.ChartStyle;
import app.stock.chart.ChartContainer;
import app.stock.chart.ChartIndexAccessor;
import app.stock.chart.HostProxyAccessor;
import app.stock.chart.IndicatorAccessor;
import app.stock.chart.IndicatorData;
import app.stock.chart.KLineContainer;
import app.stock.chart.KLinePeriodUtils;
import app.stock.chart.StockRequestListener;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.KChartParamData;
import com.android.dazhihui.ui.model.stock.StockVo;

public class StockBondKChartContainer<F extends Fragment & StockRequestListener> extends FrameLayout implements KLineContainer<F>, View.OnClickListener, View.OnLongClickListener {
    public StockBondKChartLineView lineView;
    /**
     * Outer chart container; supplies the StockVo with bars and offset and receives the switch,
     * refresh and detail-view calls.
     */
    public ChartContainer<F> holder;
    public StockBondKChartParamView<F> paramView;
    public StockBondKChartMoveLineView moveLineView;
    /**
     * Bar width in pixels that resetView restores; read from a dimension in initViews.
     */
    public int defaultKLineWidth;
    /**
     * Posted by delayHideMoveView to hide the crosshair.
     */
    public final Runnable hideMoveRunnable = new Runnable() {
        @Override
        public void run() {
            StockBondKChartContainer.this.setMoveViewVisibility(View.GONE);
        }
    };
    /**
     * Number of bars that fit the chart width at kLineWidth; set by resetView and used to clamp
     * the offset and the cursor.
     */
    public int kLineSize;
    public float kLineWidth;
    /**
     * Left and right margin of the bar and indicator views, also subtracted in getKChartWidth.
     */
    public int klineMargin;
    /**
     * CURSOR while the crosshair shows, NORMAL otherwise; only setMoveViewVisibility changes it.
     */
    public KLineContainer.DisplayMode displayModel = KLineContainer.DisplayMode.NORMAL;
    /**
     * Cursor position within the visible bars, 0 being the leftmost; -1 means no bar is selected.
     */
    public int screenIndex = -1;
    /**
     * Strip on the right kept free of bars, in which the price text must fit.
     */
    public int rightDistance;
    /**
     * Indicator data rebuilt by refreshData and setIndexType and handed out by getProxy.
     */
    public final KChartParamData paramData = new KChartParamData();

    @Override
    public void setCrosshairVisible(boolean visible) {
        // Turning the crosshair on first re-applies the current scroll offset; in both cases the
        // price range is recomputed.
        if (visible) {
            scrollToEnd();
        }
        updateKLineRange();
    }

    @Override
    public int getDefaultKLineWidth() {
        return this.defaultKLineWidth;
    }

    public StockBondKChartContainer(Context context) {
        super(context);
        initViews();
    }

    @Override
    public IndicatorData getProxy() {
        return this.paramData;
    }

    /**
     * Scans only the visible bars, starting at the model's offset for kLineSize bars or up to the
     * end of the data, taking the largest column 2 and smallest column 3 value plus each
     * moving-average value divided by 10. The range is written both to the line view and to the
     * model.
     */
    public void updateKLineRange() {
        StockBondKChartLineView view = this.lineView;
        // Starting from the int extremes lets the first visible bar replace both bounds.
        view.maxValue = -2147483648L;
        view.minValue = 2147483647L;
        if ((view.dataModel = view.holder.getDataModel()) == null) {
            view.invalidate();
        } else {
            int size = view.holder.getKLineSize();
            int kLineOffset = view.dataModel.getKLineOffset();
            int[][] kData = view.dataModel.getKData();
            if (kData == null) {
                view.invalidate();
            } else {
                // e.g. offset 40 with 60 bars on screen over 80 bars stops at 80, not 100.
                int end = Math.min(size + kLineOffset, kData.length);
                long[][] avgPrice = view.holder.getAvgPrice();
                boolean hasAvgPrice = avgPrice != null;
                for (; kLineOffset < end; kLineOffset++) {
                    if (kData[kLineOffset][2] > view.maxValue) {
                        view.maxValue = kData[kLineOffset][2];
                    }
                    if (kData[kLineOffset][3] < view.minValue) {
                        view.minValue = kData[kLineOffset][3];
                    }
                    if (kData[kLineOffset][2] == 0) {
                        kData[kLineOffset][2] = kData[kLineOffset][4];
                    }
                    // An average row is read only while the average array is long enough for this
                    // bar index.
                    if (hasAvgPrice && kLineOffset < avgPrice.length) {
                        for (int k = 0; k < avgPrice[0].length; k++) {
                            if (view.maxValue < avgPrice[kLineOffset][k] / 10L) {
                                view.maxValue = avgPrice[kLineOffset][k] / 10L;
                            }
                            // A zero average never lowers the minimum.
                            if (view.minValue > avgPrice[kLineOffset][k] / 10L && avgPrice[kLineOffset][k] != 0L) {
                                view.minValue = avgPrice[kLineOffset][k] / 10L;
                            }
                        }
                    }
                }
                long max = view.maxValue;
                // Keep a spread of at least 4; e.g. max 1000 and min 998 become min 996.
                if (max - view.minValue < 4L) {
                    view.minValue = max - 4L;
                }
                view.dataModel.setKChartStockDrawMaxMin((int) view.maxValue, (int) view.minValue);
                // Shrink the price text until it fits the right margin, down to two thirds of the default size
                view.textSize = view.defaultTextSize;
                // The room for the text is rightDistance less half a bar; e.g. 60 px and 5 px bars
                // leave 57 px.
                int maxTextWidth = (int) (view.rightDistance - view.holder.getKLineWidth() / 2.0F);
                while (CanvasTextUtils.measureTextWidthThemed(String.valueOf(view.maxValue), view.textSize, true) > maxTextWidth && --view.textSize >= view.defaultTextSize * 2 / 3) {
                }
                view.invalidate();
            }
        }
        // The indicator view and, in cursor mode, the crosshair redraw against the new range.
        this.paramView.refreshParams();
        if (this.displayModel == KLineContainer.DisplayMode.CURSOR) {
            this.moveLineView.invalidate();
        }
    }

    public StockBondKChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StockBondKChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public int getKLineDepth() {
        return ChartIndexAccessor.getTopPadding(this);
    }

    @Override
    public float getKLineWidth() {
        return this.kLineWidth;
    }

    @Override
    public int getScreenIndex() {
        return this.screenIndex;
    }

    @Override
    public int getKLineSize() {
        return this.kLineSize;
    }

    @Override
    public int getKlineLeftMargin() {
        return this.klineMargin;
    }

    public int getKlineRightMargin() {
        return this.klineMargin;
    }

    @Override
    public KLineContainer.DisplayMode getDisplayModel() {
        return this.displayModel;
    }

    @Override
    public void setIndexType(IndicatorType type, int index) {
        // A failure in prepareData is ignored, so the indicator view still switches to the new
        // type.
        try {
            this.paramData.prepareData(type);
        } catch (Exception e) {
        }
        this.paramView.setKParam(type);
    }

    @Override
    public void cancelHideMoveView() {
        removeCallbacks(this.hideMoveRunnable);
    }

    @Override
    public void delayHideMoveView() {
        // Removing first keeps a single pending hide, so each call restarts the four-second
        // countdown.
        removeCallbacks(this.hideMoveRunnable);
        postDelayed(this.hideMoveRunnable, 4000);
    }

    @Override
    public void refreshData() {
        StockVo stockVo = this.holder.getDataModel();
        if (stockVo != null) {
            int[][] kline = stockVo.getKData();
            // Runs only when the model has at least one bar: paramData takes the model, then doAvg
            // runs, then the indicator paramView currently shows is prepared, whose errors are
            // ignored.
            if (kline != null && kline.length > 0) {
                this.paramData.onDataChange(stockVo);
                this.paramData.doAvg();
                try {
                    this.paramData.prepareData(this.paramView.getKParam());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public int getKLineViewHeight() {
        return this.lineView.getHeight();
    }

    @Override
    public long getKLineViewMaxValue() {
        return this.lineView.getMaxValue();
    }

    @Override
    public long getKLineViewMinValue() {
        return this.lineView.getMinValue();
    }

    @Override
    public int getParamsViewHeight() {
        return this.paramView.getHeight();
    }

    @Override
    public StockVo getDataModel() {
        return this.holder != null ? this.holder.getDataModel() : null;
    }

    @Override
    public void scrollToEnd() {
        // Re-applies the model's current offset through setKLineOffset, which clamps it to the
        // data and redraws when it changed or is 0.
        StockVo dataModel = this.holder.getDataModel();
        if (dataModel != null) {
            int offset = dataModel.getKLineOffset();
            int[][] kline = dataModel.getKData();
            if (kline != null && kline.length > 0) {
                setKLineOffset(offset);
            }
        }
    }

    @Override
    public void resetView() {
        // Restores the default bar width and recounts the bars that fit; e.g. a 344 px chart with
        // 5 px bars holds 68.
        this.kLineWidth = (float) this.defaultKLineWidth;
        int kWidth = (int) (getKChartWidth() / this.kLineWidth);
        // Only a changed count scrolls to the newest bars, offset length minus count but at least
        // 0, and recomputes the range.
        if (this.kLineSize != kWidth) {
            this.kLineSize = kWidth;
            StockVo dataModel = this.holder.getDataModel();
            if (dataModel != null) {
                int[][] kline = dataModel.getKData();
                if (kline != null && kline.length > 0) {
                    setKLineOffset(Math.max(0, kline.length - this.kLineSize));
                }
            }
            updateKLineRange();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the bars switches the outer container to the minute chart.
        if (v == this.lineView) {
            this.holder.switchTo(ChartContainer.SwitchType.MIN_CHART);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows the crosshair and hands the line view's last touch x to handleTouchX; returning
        // true consumes the long press even when nothing is shown.
        StockVo dataModel = this.holder.getDataModel();
        if (v == this.lineView && dataModel != null && dataModel.getKData() != null) {
            setMoveViewVisibility(View.VISIBLE);
            this.lineView.handleTouchX(this.lineView.touchX);
        }
        return true;
    }

    public void setHolder(ChartContainer<F> holder) {
        this.holder = holder;
    }

    @Override
    public void setKLineOffset(int offset) {
        // Nothing happens without a holder, a model or bars.
        StockVo dataModel = this.holder != null ? this.holder.getDataModel() : null;
        if (dataModel != null && dataModel.getKData() != null) {
            // Offsets run from 0 to data length minus visible bars; e.g. 100 bars with 60 visible
            // allow 0 to 40, so 55 becomes 40 and -3 becomes 0.
            int end = Math.max(0, dataModel.getKData().length - this.kLineSize);
            if (offset < 0) {
                offset = 0;
            } else if (offset > end) {
                offset = end;
            }
            // Offset 0 is stored and redrawn even when unchanged; other offsets only when they
            // differ.
            if (dataModel.getKLineOffset() != offset || offset == 0) {
                dataModel.setKLineOffset(offset);
                this.lineView.postInvalidate();
                this.paramView.postInvalidate();
                if (this.moveLineView.getVisibility() == View.VISIBLE) {
                    this.moveLineView.postInvalidate();
                }
            }
        }
    }

    public void setMoveViewVisibility(int visibility) {
        // The only call that does nothing is a request to show an already visible crosshair;
        // hiding always runs the full reset.
        if (this.moveLineView.getVisibility() != visibility || visibility != View.VISIBLE) {
            if (visibility == View.VISIBLE) {
                this.displayModel = KLineContainer.DisplayMode.CURSOR;
                this.moveLineView.setVisibility(View.VISIBLE);
                // Stops the parent from taking over touch events so drags move the crosshair.
                this.moveLineView.getParent().requestDisallowInterceptTouchEvent(true);
                this.holder.setKChartDetailViewVisible(true);
                // A fresh crosshair starts on the last visible bar.
                if (this.screenIndex == -1) {
                    setScreenIndex(this.kLineSize - 1);
                    return;
                }
                return;
            }
            // Hiding clears the selected bar, leaves cursor mode and redraws both views without
            // it.
            this.screenIndex = -1;
            this.displayModel = KLineContainer.DisplayMode.NORMAL;
            this.moveLineView.setVisibility(View.GONE);
            this.paramView.invalidate();
            this.moveLineView.getParent().requestDisallowInterceptTouchEvent(false);
            this.holder.setKChartDetailViewVisible(false);
            this.lineView.invalidate();
        }
    }

    @Override
    public void setScreenIndex(int screenIndex) {
        // The index is clamped to -1 through the last visible bar, or through the last bar when
        // fewer bars exist than fit; e.g. 60 fit but 40 exist: 50 becomes 39 and -5 becomes -1.
        int kMax = this.kLineSize - 1;
        StockVo stockVo = this.holder.getDataModel();
        if (stockVo != null && stockVo.getKData() != null) {
            int length = stockVo.getKData().length;
            if (this.kLineSize > length) {
                kMax = length - 1;
            }
        }
        if (screenIndex <= kMax) {
            kMax = Math.max(screenIndex, -1);
        }
        // Only a changed index redraws the crosshair, recomputes the range and refreshes the
        // holder.
        if (kMax != this.screenIndex) {
            this.screenIndex = kMax;
            if (this.moveLineView.getVisibility() == View.VISIBLE) {
                this.moveLineView.invalidate();
            }
            updateKLineRange();
            this.holder.refresh();
        }
    }

    /**
     * Builds the view tree and makes this container the holder of all three child views; each
     * constructor calls it.
     */
    public final void initViews() {
        this.klineMargin = getResources().getDimensionPixelSize(R.dimen.dip3);
        this.rightDistance = getResources().getDimensionPixelSize(R.dimen.kchart_right_distance);
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        // Added before the crosshair view so the overlay draws on top.
        addView(ll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.moveLineView = new StockBondKChartMoveLineView(getContext());
        this.moveLineView.setRightDistance(this.rightDistance);
        this.moveLineView.setVisibility(View.GONE);
        addView(this.moveLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.lineView = new StockBondKChartLineView(getContext());
        this.lineView.setRightDistance(this.rightDistance);
        // Weights 3 and 1 give the bar view three quarters and the indicator view one quarter of
        // the stack height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3.0f);
        params.leftMargin = this.klineMargin;
        params.rightMargin = this.klineMargin;
        ll.addView(this.lineView, params);
        this.paramView = new StockBondKChartParamView<>(getContext());
        this.paramView.setRightDistance(this.rightDistance);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        params.leftMargin = this.klineMargin;
        params.rightMargin = this.klineMargin;
        ll.addView(this.paramView, params);
        this.lineView.setOnClickListener(this);
        this.lineView.setOnLongClickListener(this);
        this.lineView.setHolder(this);
        this.paramView.setHolder(this);
        this.moveLineView.setHolder(this);
        this.defaultKLineWidth = getResources().getDimensionPixelSize(R.dimen.dip5);
        // Bars start at the default width until resetView runs.
        this.kLineWidth = (float) this.defaultKLineWidth;
    }

    /**
     * The methods from here through getExtraParams only forward this container to the shared
     * accessor helpers.
     */
    @Override
    public boolean isCrosshairOn() {
        return KLinePeriodUtils.isEnabled(this);
    }

    @Override
    public boolean isIndexSupported(int param) {
        return KLinePeriodUtils.isIndexSupported(this, param);
    }

    @Override
    public int[] getParamsFor(IndicatorType indicator) {
        return IndicatorAccessor.getParamsForIndex(this, indicator);
    }

    @Override
    public String formatParamsFor(IndicatorType indicator) {
        return IndicatorAccessor.formatParams(this, indicator);
    }

    @Override
    public int getVisibleCount() {
        return KLinePeriodUtils.getDefaultValue(this);
    }

    @Override
    public int[] getDayParams() {
        return IndicatorAccessor.getMaParams(this);
    }

    @Override
    public int[] getEndParams() {
        return IndicatorAccessor.getVolParams(this);
    }

    @Override
    public int[] getGroupParams() {
        return IndicatorAccessor.getBiasParams(this);
    }

    @Override
    public int getBarSpacing() {
        return ChartIndexAccessor.getBuyColorValue(this);
    }

    @Override
    public int[] getPeriodParams() {
        return IndicatorAccessor.getCjeParams(this);
    }

    @Override
    public int[] getFastParams() {
        return IndicatorAccessor.getKdjParams(this);
    }

    @Override
    public int getVisibleBars() {
        return ChartIndexAccessor.getLineCount(this);
    }

    @Override
    public ChartStyle.KLinePeriod getPeriodDay() {
        return KLinePeriodUtils.getPeriodDay(this);
    }

    @Override
    public int[] getSlowParams() {
        return IndicatorAccessor.getRsiParams(this);
    }

    @Override
    public int[] getSignalParams() {
        return IndicatorAccessor.getDmaParams(this);
    }

    @Override
    public boolean hasSelection() {
        return KLinePeriodUtils.hasValidData(this);
    }

    @Override
    public int[] getRangeParams() {
        return IndicatorAccessor.getCciParams(this);
    }

    @Override
    public int[] getStepParams() {
        return IndicatorAccessor.getWrParams(this);
    }

    @Override
    public int getPriceScale() {
        return ChartIndexAccessor.getSellColorValue(this);
    }

    @Override
    public int[] getIndexColors() {
        return ChartIndexAccessor.getSubIndexArray(this);
    }

    @Override
    public int getLineStrokeWidth() {
        return ChartIndexAccessor.getVolumeCount(this);
    }

    @Override
    public int getPeriodDayCode() {
        return KLinePeriodUtils.getPeriodDayCode(this);
    }

    @Override
    public long[][] getAvgCje() {
        return HostProxyAccessor.proxyAvgCje(this);
    }

    @Override
    public long[][] getAvgPrice() {
        return HostProxyAccessor.proxyAvgPrice(this);
    }

    @Override
    public long[][] getAvgVol() {
        return HostProxyAccessor.proxyAvgVol(this);
    }

    @Override
    public int[][] getBias() {
        return HostProxyAccessor.proxyBias(this);
    }

    @Override
    public int[] getCci() {
        return HostProxyAccessor.proxyCci(this);
    }

    @Override
    public int[][] getDma() {
        return HostProxyAccessor.proxyDma(this);
    }

    @Override
    public int[][] getKdj() {
        return HostProxyAccessor.proxyKdj(this);
    }

    @Override
    public int[][] getMacd() {
        return HostProxyAccessor.proxyMacd(this);
    }

    @Override
    public int[][] getRsi() {
        return HostProxyAccessor.proxyRsi(this);
    }

    @Override
    public int getUpColor() {
        return ChartIndexAccessor.getUpColorValue(this);
    }

    @Override
    public int[][] getWr() {
        return HostProxyAccessor.proxyWr(this);
    }

    @Override
    public int[] getExtraParams() {
        return IndicatorAccessor.getMacdParams(this);
    }

    /**
     * Width left for bars: view width less the right strip, left padding and both bar margins;
     * e.g. 400 - 50 - 0 - 3 - 3 = 344.
     */
    private int getKChartWidth() {
        return ((((getWidth() - this.rightDistance) - getPaddingLeft()) - getKlineLeftMargin()) - getKlineRightMargin());
    }

    /** The moving averages: white, yellow, magenta and green for the 5, 10, 20 and 30 day lines. */
    public static final int[] MA_COLORS = {0xFFFFFFFF, 0xFFFFC600, 0xFFFF00FF, 0xFF00FF00};
    /** Set while an older page of bars is being asked for. */
    public boolean requesting;

    /** The bond page draws day bars only. */
    @Override
    public ChartStyle.KLinePeriod getPeriod() {
        return getPeriodDay();
    }

    @Override
    public int getPeriodCode() {
        // Always the code of the day period, since getPeriod returns it.
        return getPeriod().code;
    }

    /** Its bars are never adjusted for ex-rights. */
    @Override
    public boolean isAdjusted() {
        return false;
    }

    @Override
    public boolean isAdjustEnabled() {
        return false;
    }

    @Override
    public int getAdjustType() {
        return 0;
    }

    @Override
    public int[] getMaColors() {
        return MA_COLORS;
    }

    @Override
    public int[] getMaCycles() {
        return getDayParams();
    }

    @Override
    public int[] getVolPeriods() {
        return getEndParams();
    }

    @Override
    public boolean isIndexVisible(int indexSubType) {
        // Valid sub-types are exactly the indices of the moving-average cycles.
        return indexSubType >= 0 && indexSubType < getMaCycles().length;
    }

    @Override
    public int getVisibleStart() {
        // Index of the leftmost visible bar, or 0 without a holder or model.
        StockVo dataModel = this.holder != null ? this.holder.getDataModel() : null;
        return dataModel != null ? dataModel.getKLineOffset() : 0;
    }

    /** Below 0 the bars move to older ones while the offset is above 0, else to newer ones while newer remain. */
    @Override
    public boolean canScroll(int direction) {
        StockVo dataModel = this.holder != null ? this.holder.getDataModel() : null;
        if (dataModel == null || dataModel.getKData() == null) {
            return false;
        }
        int offset = dataModel.getKLineOffset();
        return direction < 0 ? offset > 0 : offset < dataModel.getKData().length - this.kLineSize;
    }

    /** A new width holds another number of bars. */
    @Override
    public void onChartSizeChanged() {
        resetView();
    }

    /** New bars: the averages and indicator again, then the price range. */
    @Override
    public void onDataChanged() {
        refreshData();
        updateKLineRange();
    }

    @Override
    public void redraw() {
        // postInvalidate lets this be called from any thread; the crosshair is not redrawn here.
        this.lineView.postInvalidate();
        this.paramView.postInvalidate();
    }

    @Override
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }
}
