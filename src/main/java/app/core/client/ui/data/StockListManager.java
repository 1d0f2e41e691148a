package app.core.client.ui.data;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.Vector;

/**
 * The stocks a quote screen was opened with, kept app-wide so it can step through them:
 * stockList the stocks, currentIndex the one shown.
 */
public class StockListManager {
    private static final StockListManager INSTANCE = new StockListManager();

    public final Vector<StockVo> stockList = new Vector<>();
    public int currentIndex;

    public static StockListManager getInstance() {
        return INSTANCE;
    }

    public void addStock(StockVo stock) {
        stockList.add(stock);
    }
}
