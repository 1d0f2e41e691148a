/*
 * Any touch shows the page's priceHelper and focuses quantityEdit, like CountTouchConsumeListener,
 * but it returns false, so the touched view still handles the event itself.
 */
package app.trade.techmarket;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

public class CountTouchListener implements View.OnTouchListener {
    public final TradeEntrustFragment page;

    public CountTouchListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        this.page.priceHelper.show();
        this.page.quantityEdit.requestFocus();
        Functions.debugLog("mEtCount.setOnTouchListener");
        return false;
    }
}
