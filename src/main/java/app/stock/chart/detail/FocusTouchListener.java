/*
 * Any touch makes the host's edit text focusable and focuses it, then reapplies the keyboard
 * helper's current show type. Returning true consumes the touch.
 */
package app.stock.chart.detail;

import android.view.MotionEvent;
import android.view.View;

public class FocusTouchListener implements View.OnTouchListener {

    public final SearchStockFragment focusHost;

    public FocusTouchListener(SearchStockFragment focusHost) {
        this.focusHost = focusHost;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        focusHost.editText.setFocusable(true);
        focusHost.editText.setFocusableInTouchMode(true);
        focusHost.editText.requestFocus();
        focusHost.editText.findFocus();
        focusHost.wizardKeyboardHelper.setShowType(focusHost.wizardKeyboardHelper.showType);
        return true;
    }

}
