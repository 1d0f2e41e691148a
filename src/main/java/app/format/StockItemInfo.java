/*
 * Holder for a StockVo plus code, name and market-type fields; tradeConfig is read from the
 * AppSettings2 singleton when each instance is created.
 */
package app.format;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

public class StockItemInfo {
    public StockVo stockVo;
    public String stockCode;
    public String stockName;
    public int marketType;
    public LookFace tradeConfig = AppSettings2.getInstance().lookFace;

    /**
     * Only stockVo is set here; the code, name and market type keep their defaults until they are
     * assigned.
     */
    public StockItemInfo(StockVo stockVo) {
        this.stockVo = stockVo;
    }
}
