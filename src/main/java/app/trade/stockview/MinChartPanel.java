/*
 * Callbacks a child order page uses to drive the hosting fragment's quote chart and scroll panel.
 */
package app.trade.stockview;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface MinChartPanel {
    void updateStock(StockVo stockVo); // 更新 报价数据

    void resetLayout();

    void expandPanel();

    void showMinChart();
}
