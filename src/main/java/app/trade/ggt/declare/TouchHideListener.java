/*
 * On a touch of the attached view, expands the quote panel and shows the code popup keyboard when
 * they exist, then focuses codeEdit.
 */
package app.trade.ggt.declare;

import android.view.MotionEvent;
import android.view.View;

public class TouchHideListener implements View.OnTouchListener {
    public final GgtEntrustFragment owner;

    public TouchHideListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.quoteListener != null) {
            owner.quoteListener.expandPanel();
        }
        if (owner.codePopup != null) {
            owner.codePopup.showKeyboard();
        }
        owner.codeEdit.requestFocus();
        // Returning false lets the view still handle the touch itself, unlike CountTouchListener,
        // which consumes it.
        return false;
    }
}
