/*
 * Returns true only for a logged-in user whose limit-right bit mask has the bit for the stock's
 * market set; a null stock, no login or another market gives false.
 */
package app.stock.chart;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;

public final class LoginRightChecker {

    public static boolean isLimitRightEnabled(StockVo stockVo) {
        if (null == stockVo || !UserManager.getInstance().isLogin()) {
            return false;
        }
        switch (stockVo.getMarketType()) {
            case 1:
            case 6:
                // Shift binds before &, so market types 1 and 6 test bit 7 and market 0 below
                // tests bit 8; e.g. a mask of 0x80 passes here, 0x100 only for market 0.
                if ((int)(1L & UserManager.getInstance().getLimitRight() >>> 7) == 1) {
                    return true;
                }
                return false;
            case 0:
                if ((int)(1L & UserManager.getInstance().getLimitRight() >>> 8) == 1) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
