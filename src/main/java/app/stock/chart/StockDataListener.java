/*
 * A request listener that also holds a current StockVo and is told, with text, when the stock
 * changes or is selected.
 */
package app.stock.chart;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface StockDataListener extends StockRequestListener {
    StockVo getStockVo();
     
    void onStockChanged(StockVo stockVo, String text);

    void onStockSelected(StockVo stockVo, String text);
}
