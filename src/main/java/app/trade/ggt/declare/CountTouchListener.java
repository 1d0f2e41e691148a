/*
 * On every touch, expands the quote panel if a quote listener is set, shows the number keyboard,
 * moves focus to quantityEdit and logs the touch.
 */
package app.trade.ggt.declare;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

public class CountTouchListener implements View.OnTouchListener {
    public final GgtEntrustFragment owner;

    public CountTouchListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.quoteListener != null) {
            owner.quoteListener.expandPanel();
        }
        owner.numberPopup.showKeyboard();
        owner.quantityEdit.requestFocus();
        Functions.log("mEtCount.setOnTouchListener");
        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }
}
