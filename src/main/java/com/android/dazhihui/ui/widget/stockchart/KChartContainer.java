package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.stockchart.overlay.ChartStyle;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

/**
 * The K line chart of a StockChartContainer. contentLayout stacks the K line area (kChartView),
 * the middle title row, the indicator area (paramsView) and the DDE area; the cursor line is
 * drawn over them.
 * <p>
 * Window rules: kData rows are {date, open, high, low, close}, oldest first. The screen shows
 * screenSize = kChartView width / kLineWidth bars ending kLineOffset bars before the newest one;
 * dragging moves the offset, zooming changes kLineWidth between MIN_K_WIDTH and MAX_K_WIDTH.
 */
public class KChartContainer extends FrameLayout {

    public enum DisplayModel {
        NORMAL, CURSOR, STATS,
    }

    public static final int MIN_K_WIDTH = 3;
    public static final int MAX_K_WIDTH = 30;
    public static final int K_WIDTH_STEP = 2;
    /** The moving-average periods drawn over the K lines. */
    public static final int[] MA_PERIODS = {5, 10, 20, 30};
    public static final int[] MA_COLORS = {0xFFFFFFFF, 0xFFFFC600, 0xFFFF00FF, 0xFF00FF00};
    public static final int RISE_COLOR = 0xFFDB3B42;
    public static final int FALL_COLOR = 0xFF02932E;
    public final Paint kLinePaint = new Paint();

    public StockChartContainer holder;
    public StockChartContainer stockChartContainer;
    public StockVo stockVo;
    public DisplayModel displayModel = DisplayModel.NORMAL;
    public int kLineWidth = 10;
    public int kLineOffset;
    public int screenSize;
    /** The bar under the cursor, as an index into the screen (-1 none). */
    public int screenIndex = -1;
    public int selectedIndex = -1;
    public Object selectedItem;
    public boolean historyRequested;
    /** False stops the window asking for older bars at its oldest one. */
    public boolean loadMoreEnabled = true;
    /** The ex-rights (复权) mode the K lines are drawn in (StockVo.getExRights()). */
    public int exRights;
    public int moveLineColor = 0xFF7C8794;
    public BaseAdapter adapter;

    public KChartContentLayout contentLayout;
    public View kChartView;
    /** The K line area under the names the listeners use. */
    public View kLineView;
    public View chartView;
    /** The chip cost view beside the K lines. */
    public StockCostView costView;
    public boolean avgVisible = true;
    public View middleLayout;
    public View paramsView;
    public View ddeView;
    public KChartMoveLineView moveLineView;

    /** Hides the cursor a while after the finger lifted. */
    public final Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            resetTouchState();
        }
    };

    public KChartContainer(Context context) {
        super(context);
        init(context);
    }

    public KChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        contentLayout = new KChartContentLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setHolder(this);
        kChartView = new View(context) {
            @Override
            public void onDraw(Canvas canvas) {
                drawKLines(canvas);
            }
        };
        kLineView = kChartView;
        chartView = kChartView;
        middleLayout = new View(context);
        paramsView = new View(context);
        ddeView = new View(context);
        ddeView.setVisibility(View.GONE);
        contentLayout.addView(kChartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6));
        contentLayout.addView(middleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contentLayout.addView(paramsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        contentLayout.addView(ddeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveLineView = new KChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setVisibility(View.GONE);
        addView(moveLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        costView = new StockCostView(context);
        costView.setVisibility(View.GONE);
        addView(costView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setChengBenViewVisiable(int visibility) {
        costView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateCostViewHeight();
        }
    }

    /** The cost view takes the K line area's height, so its curve lines up with the prices. */
    public void updateCostViewHeight() {
        ViewGroup.LayoutParams lp = costView.getLayoutParams();
        int height = getKLineViewHeight();
        if (lp != null && height > 0 && lp.height != height) {
            lp.height = height;
            costView.setLayoutParams(lp);
        }
    }

    public void setMoveViewVisibility(int visibility) {
        moveLineView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            screenIndex = -1;
            displayModel = DisplayModel.NORMAL;
        }
    }

    public boolean isAvgVisible() {
        return avgVisible;
    }

    public ChartStyle.KLinePeriod getKLinePeriod() {
        StockVo vo = getDataModel();
        return vo == null || vo.period == null ? ChartStyle.KLinePeriod.PERIOD_DAY : vo.period;
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
        this.stockChartContainer = holder;
    }

    public StockVo getDataModel() {
        if (stockVo == null && stockChartContainer != null) {
            stockVo = stockChartContainer.getDataModel();
        }
        return stockVo;
    }

    public DisplayModel getDisplayModel() {
        return displayModel;
    }

    // ------------------------------------------------------------------ the window of bars

    public int getKLineWidth() {
        return kLineWidth;
    }

    /** How many bars fit the K line area (at least one). */
    public int getKLineSize() {
        int width = kChartView.getWidth();
        return Math.max(1, width / Math.max(1, kLineWidth));
    }

    int barCount() {
        StockVo vo = getDataModel();
        int[][] k = vo == null ? null : vo.getKData();
        return k == null ? 0 : k.length;
    }

    /** The index of the first bar on screen. */
    public int windowStart() {
        return Math.max(0, barCount() - getKLineSize() - kLineOffset);
    }

    /** One past the index of the last bar on screen. */
    public int windowEnd() {
        return Math.max(0, barCount() - kLineOffset);
    }

    /** True when a drag by dx pixels moves the window: right to older bars, left to newer ones. */
    public boolean canScrollBy(float dx) {
        if (dx > 0) {
            return windowStart() > 0;
        }
        if (dx < 0) {
            return kLineOffset > 0;
        }
        return false;
    }

    /** Moves the window by n bars (positive: older); asks for history at the oldest bar. */
    public void moveKLines(int n) {
        int max = Math.max(0, barCount() - getKLineSize());
        int offset = Math.max(0, Math.min(max, kLineOffset + n));
        if (n > 0 && offset == max && loadMoreEnabled) {
            historyRequested = true;
        }
        setKLineOffset(offset);
    }

    public void setKLineOffset(int offset) {
        kLineOffset = Math.max(0, offset);
        StockVo vo = getDataModel();
        if (vo != null) {
            vo.setKLineOffset(kLineOffset);
        }
        refreshChart();
    }

    public void zoomIn() {
        if (kLineWidth < MAX_K_WIDTH) {
            kLineWidth = Math.min(MAX_K_WIDTH, kLineWidth + K_WIDTH_STEP);
            updateChartData();
        }
    }

    public void zoomOut() {
        if (kLineWidth > MIN_K_WIDTH) {
            kLineWidth = Math.max(MIN_K_WIDTH, kLineWidth - K_WIDTH_STEP);
            updateChartData();
        }
    }

    /** The highest high of the bars on screen (0 without bars). */
    public long getKLineViewMaxValue() {
        int[][] k = getDataModel() == null ? null : getDataModel().getKData();
        long max = 0;
        for (int i = windowStart(); k != null && i < windowEnd(); i++) {
            max = i == windowStart() ? k[i][2] : Math.max(max, k[i][2]);
        }
        return max;
    }

    /** The lowest low of the bars on screen (0 without bars). */
    public long getKLineViewMinValue() {
        int[][] k = getDataModel() == null ? null : getDataModel().getKData();
        long min = 0;
        for (int i = windowStart(); k != null && i < windowEnd(); i++) {
            min = i == windowStart() ? k[i][3] : Math.min(min, k[i][3]);
        }
        return min;
    }

    public int[] getMAs() {
        return MA_PERIODS;
    }

    public int[] getAvgsColors() {
        return MA_COLORS;
    }

    /**
     * The moving averages of the close: row i holds, for each of getMAs(), the mean close of the
     * bars i-n+1..i, or 0 while fewer than n bars exist.
     */
    public long[][] getAvgPrice() {
        int[][] k = getDataModel() == null ? null : getDataModel().getKData();
        int[] periods = getMAs();
        if (k == null) {
            return new long[0][periods.length];
        }
        long[][] avg = new long[k.length][periods.length];
        for (int p = 0; p < periods.length; p++) {
            long sum = 0;
            int n = periods[p];
            for (int i = 0; i < k.length; i++) {
                sum += k[i][4];
                if (i >= n) {
                    sum -= k[i - n][4];
                }
                avg[i][p] = i >= n - 1 ? sum / n : 0;
            }
        }
        return avg;
    }

    // ------------------------------------------------------------------ cursor and selection

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int index) {
        screenIndex = index;
        displayModel = index < 0 ? DisplayModel.NORMAL : DisplayModel.CURSOR;
        moveLineView.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        moveLineView.postInvalidate();
    }

    public void resetTouchState() {
        removeCallbacks(moveRunnable);
        setScreenIndex(-1);
    }

    public void updateSelectedIndex(int index) {
        selectedIndex = index;
        refreshChart();
    }

    /** Selects an entry of the indicator list (the tag of its row). */
    public static void selectItem(KChartContainer container, Object tag) {
        container.selectedItem = tag;
        container.refreshChart();
    }

    public int getMoveLineColor() {
        return moveLineColor;
    }

    /** The period's protocol value (ChartStyle.KLinePeriod.value), the day's 7 by default. */
    public int getKLinePeriodValue() {
        StockVo vo = getDataModel();
        return vo == null || vo.period == null ? 7 : vo.period.value;
    }

    // ------------------------------------------------------------------ heights and drawing

    public int getKLineViewHeight() {
        return kChartView.getHeight();
    }

    public int getMiddleLayoutHeight() {
        return middleLayout.getHeight();
    }

    public int getParamsViewHeight() {
        return paramsView.getHeight();
    }

    public int getDDEViewHeight() {
        return ddeView.getVisibility() == View.VISIBLE ? ddeView.getHeight() : 0;
    }

    /** Takes the container's stock again and redraws with the window refitted. */
    public void updateChartData() {
        if (stockChartContainer != null) {
            stockVo = stockChartContainer.getDataModel();
        }
        screenSize = getKLineSize();
        int max = Math.max(0, barCount() - screenSize);
        if (kLineOffset > max) {
            kLineOffset = max;
        }
        refreshChart();
    }

    public void refreshChart() {
        kChartView.postInvalidate();
        paramsView.postInvalidate();
        moveLineView.postInvalidate();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the bars on screen in the K line area: a candle a bar (rising red, falling green),
     * the high and low of the window spanning the area's height.
     */
    public void drawKLines(Canvas canvas) {
        int[][] k = getDataModel() == null ? null : getDataModel().getKData();
        long max = getKLineViewMaxValue();
        long range = Math.max(1, max - getKLineViewMinValue());
        float scale = (kChartView.getHeight() - 1) / (float) range;
        for (int i = windowStart(); k != null && i < windowEnd(); i++) {
            float x = (i - windowStart()) * kLineWidth + kLineWidth / 2f;
            kLinePaint.setColor(k[i][4] >= k[i][1] ? RISE_COLOR : FALL_COLOR);
            canvas.drawLine(x, (max - k[i][2]) * scale, x, (max - k[i][3]) * scale, kLinePaint);
            canvas.drawRect(x - kLineWidth / 2f + 1, (max - Math.max(k[i][1], k[i][4])) * scale,
                    x + kLineWidth / 2f - 1, (max - Math.min(k[i][1], k[i][4])) * scale + 1, kLinePaint);
        }
    }

    public View getKlineView() {
        return kChartView;
    }

    /** The container's height without the K line area (title row, indicators, DDE). */
    public int getHeightExceptKlineView() {
        return getHeight() - kChartView.getHeight();
    }

    public boolean isCursorShown() {
        return displayModel == DisplayModel.CURSOR;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Ex-rights apply to stocks only. */
    public boolean getNeedExRight() {
        return Functions.isExRightsStock(getDataModel());
    }

    /** The ex-rights button shows for a stock on a day or longer period. */
    public boolean getExRightBtnVisibility() {
        return getNeedExRight() && Functions.supportsExRights(getKLinePeriodValue());
    }

    public void setExRights(int exRights) {
        this.exRights = exRights;
    }

    /** The ex-rights table changed: the mode is taken again from StockVo. */
    public void resetExRights() {
        exRights = StockVo.getExRights();
    }

    /** Back to the newest bars without a cursor, drawn anew. */
    public void resetChart() {
        kLineOffset = 0;
        historyRequested = false;
        resetTouchState();
        updateChartData();
    }

    /** Draws the K lines again; with resetWindow the window goes back to the newest bars. */
    public void reload(boolean resetWindow) {
        if (resetWindow) {
            kLineOffset = 0;
        }
        updateChartData();
    }

    /** The chip cost under the cursor changed. */
    public void refreshCostData() {
        costView.updateDetails();
    }

    /**
     * Shows the K lines of another period: the window goes back to the newest bars and the chart
     * screen asks for the period's data afresh when the period changed (always with force), the
     * bars of the last period dropped. Callers switch to the K lines first, which asks the period
     * still set; this later ask takes its place, as the chart reads its latest request's replies.
     */
    public void setPeriod(ChartStyle.KLinePeriod period, boolean force) {
        StockVo vo = getDataModel();
        boolean changed = vo != null && vo.period != period;
        if (vo != null) {
            vo.setPeriod(period);
            if (changed || force) {
                vo.cleanKData();
            }
        }
        kLineOffset = 0;
        historyRequested = false;
        resetTouchState();
        updateChartData();
        if ((changed || force) && stockChartContainer != null && stockChartContainer.getHolder() != null) {
            stockChartContainer.getHolder().refresh();
        }
    }

    /** The parameter line of the indicator area (null while that area is not a KChartParamView). */
    public KChartParamView getParamView() {
        if (paramsView instanceof KChartParamView) {
            ((KChartParamView) paramsView).setHolder(this);
            return (KChartParamView) paramsView;
        }
        return null;
    }

    /** The DDE series the DDE panel shows (DDX while the panel is not a KChartDDEView). */
    public KChartDDEView.DDEModel getDDEModel() {
        return ddeView instanceof KChartDDEView ? ((KChartDDEView) ddeView).model : KChartDDEView.DDEModel.DDX;
    }

    /** New rows of that DDE series came: the panel redraws when it shows that series. */
    public void onDDEDataUpdated(KChartDDEView.DDEModel model) {
        if (ddeView != null && getDDEModel() == model) {
            ddeView.postInvalidate();
        }
    }
}
