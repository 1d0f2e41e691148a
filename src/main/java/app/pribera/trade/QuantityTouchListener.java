/*
 * Sends a touch on the quantity field to the price selector keyboard instead of the view's own
 * handling. It focuses the field and returns true to consume the event.
 */
package app.pribera.trade;

import android.view.MotionEvent;
import android.view.View;

public class QuantityTouchListener implements View.OnTouchListener {
    private final EntrustFragment page;

    public QuantityTouchListener(EntrustFragment page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.orderNum.requestFocus();
        page.priceSelector.showKeyboard();
        return true;
    }
}
