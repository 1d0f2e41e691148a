/*
 * Routes a touch on the quantity field to the custom keyboard. It hides the system soft keyboard,
 * focuses the field, and shows the page's quantity keyboard instead.
 */
package app.pribera.trade;

import android.view.MotionEvent;
import android.view.View;

public class CountTouchListener implements View.OnTouchListener {
    private final PribeRaEntrustFragment page;

    public CountTouchListener(PribeRaEntrustFragment page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.hideSoftKeyboard();
        page.operateEdit.requestFocus();
        page.quantityKeyboard.showKeyboard();
        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }
}
