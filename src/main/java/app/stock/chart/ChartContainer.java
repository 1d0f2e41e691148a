/*
 * Contract for a holder that switches between a minute chart and a K-line chart, where F is a
 * fragment that also listens for stock requests and switchTo picks the chart by SwitchType.
 */
package app.stock.chart;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface ChartContainer <F extends Fragment&StockRequestListener> {
    MinChartContainer2<F> getMinChartContainer();
    KLineContainer getKChartContainer();
    StockVo getDataModel();
    F getHolder();
    SwitchType getSwitchType();
    void reset();
    void switchTo(SwitchType type);
    void refresh();
    void setKChartDetailViewVisible(boolean visible);
    
    enum SwitchType {
        MIN_CHART,
        KLINE_CHART;
    } 
}
