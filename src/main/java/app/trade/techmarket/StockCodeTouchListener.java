/*
 * On a touch of the stock code area, shows the stockPopupHelper keyboard when a helper exists and
 * moves focus to the code field of stockQueryView.
 */
package app.trade.techmarket;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

public class StockCodeTouchListener implements View.OnTouchListener {
    public final TradeEntrustFragment page;

    public StockCodeTouchListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (this.page.stockPopupHelper != null) {
            this.page.stockPopupHelper.showKeyboard();
        }
        this.page.stockQueryView.getmEtCode().requestFocus();
        Functions.debugLog("mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener");
        // Returning false lets the touched view still process the event itself after focus has
        // moved.
        return false;
    }
}
