/*
 * Ties the page's priceHelper to a field's focus: it is shown while the field holds focus and
 * hidden as soon as focus leaves.
 */
package app.trade.techmarket;

import android.view.View;

public class InputFocusListener implements View.OnFocusChangeListener {
    public final TradeEntrustFragment page;

    public InputFocusListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.page.priceHelper.show();
        } else {
            this.page.priceHelper.hide();
        }
    }
}
