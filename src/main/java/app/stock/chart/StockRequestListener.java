package app.stock.chart;

import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Only a fragment implementing this can be F in ChartContainer, KLineContainer or
 * MinChartContainer2.
 */
public interface StockRequestListener extends IRequestAdapterListener{
    void requestData();

    void onRequestDone();

    void setProgressVisible(boolean visible);

    StockVo getCurrentStockVo();

    /** The stock linked with the current one (a convertible bond's underlying stock). */
    StockVo getLinkedStockVo();

    /** The title follows the current stock's name. */
    void refreshTitle();

    void invalidateCharts();

}
