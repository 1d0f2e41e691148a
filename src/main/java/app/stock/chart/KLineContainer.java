package app.stock.chart;

import androidx.fragment.app.Fragment;

import app.chart.indicator.IndicatorType;
import app.stockchart.overlay.ChartStyle;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * F ties the container to a fragment that also handles stock requests. The container also serves
 * as indicator and chart host.
 */
public interface KLineContainer<F extends Fragment & StockRequestListener> extends IndicatorHost, KLineChartHost {
    int getKLineViewHeight();

    int getParamsViewHeight();

    StockVo getDataModel();

    int getKLineSize();

    void cancelHideMoveView();

    /**
     * This is separate from MinChartContainer2.DisplayMode. Values of the two enums are not
     * interchangeable.
     */
    enum DisplayMode {
        NORMAL,
        CURSOR;
     }

    DisplayMode getDisplayModel();

    float getKLineWidth();

    long getKLineViewMaxValue();

    long getKLineViewMinValue();

    void resetView();
  
    boolean isIndexVisible(int indexSubType);

    int getKlineLeftMargin();

    ChartStyle.KLinePeriod getPeriod();

    int getDefaultKLineWidth();

    void refreshData();

    void setIndexType(IndicatorType indicatorType,int t);

    int getScreenIndex();

    void setScreenIndex(int index);

    void scrollToEnd();

    void setKLineOffset(int viewOffsetX);

    void delayHideMoveView();

    boolean hasSelection();

    int getVisibleStart();

    int getVisibleCount();

    void setCrosshairVisible(boolean mIsCrossLineVisible);

    boolean isCrosshairOn();

    boolean isIndexSupported(int param);

    ChartStyle.KLinePeriod getPeriodDay();

    int getPeriodDayCode();

    /** The moving averages' colours and cycles (days) the chart draws. */
    int[] getMaColors();

    int[] getMaCycles();

    /** The volume averages' cycles. */
    int[] getVolPeriods();

    /** Whether the bars can be moved on by a drag towards direction (below 0: to older bars). */
    boolean canScroll(int direction);

    void onChartSizeChanged();

    /** The period's code as the K-line request carries it. */
    int getPeriodCode();

    boolean isAdjusted();

    boolean isAdjustEnabled();

    int getAdjustType();

    void redraw();

    void onDataChanged();

    void setRequesting(boolean requesting);
}
