/*
 * When the stock code field loses focus and a stockPopupHelper exists, its keyboard view is
 * hidden; gaining focus changes nothing here.
 */
package app.trade.techmarket;

import android.view.View;

public class StockCodeFocusListener implements View.OnFocusChangeListener {
    public final TradeEntrustFragment page;

    public StockCodeFocusListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.page.stockPopupHelper != null) {
            }
        } else if (this.page.stockPopupHelper != null) {
            this.page.stockPopupHelper.hideKeyboardView();
        }
    }
}
