/*
 * Contract for the minute-chart side of a ChartContainer. It exposes the stock data model, refresh
 * and redraw calls, and the trend price view with its size and price range. It also gives
 * switchable detail and index views and touch and move-view controls. getHolder returns the owning
 * ChartContainer with the same fragment type F.
 */
package app.stock.chart;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

public interface MinChartContainer2 <F extends Fragment&StockRequestListener> extends ILookFaceView {
    enum DisplayMode {
        NORMAL,
        CURSOR;
    }
    StockVo getDataModel();
    void onShow();

    boolean isRefreshing();

    void refresh();

    /** The minute chart's views draw the stock's current data again. */
    void refreshViews();

    /** New minute data: the axis and the charts again. */
    void redrawChart();

    View getTreadPriceView();
    <V extends View&DetailSwitchable> V getDetailSwitchView();

    <V extends View&IndexSwitchable> V getIndexSwitchView();

    float getTreadPriceViewHeight();

    int getTreadPriceViewWidth();

    int getMinChartTreadPriceMaxValue();

    int getMinChartTreadPriceMinValue();

    int[] getMinChartTreadCurrentPrice();

    void setMoveViewVisibility(int gone);

    int getRightDistance();

    int getScreenIndex();

    void setScreenIndex(int screenIndex);

    void setTouchEnabled(boolean mTouchEnabled);

    MinChartContainer2.DisplayMode getDisplayModel();

    ChartContainer<F> getHolder();
}
