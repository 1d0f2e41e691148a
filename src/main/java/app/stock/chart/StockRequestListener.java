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

}
