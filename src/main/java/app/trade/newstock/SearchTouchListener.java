/*
 * Touching the stock code field shows the owner's search keyboard, binds and focuses codeEdit, and
 * moves the cursor to the touch's x position.
 */
package app.trade.newstock;

import android.view.MotionEvent;
import android.view.View;

public class SearchTouchListener implements View.OnTouchListener{
    public final NewStockApplyFragment owner;

    public SearchTouchListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // show search keyboard
        owner.codeSearchHelper.showKeyboard();
        // bind edit text
        owner.codeSearchHelper.bindEditText(owner.codeEdit);
        // request focus
        owner.codeEdit.requestFocus();
        // place cursor
        owner.codeSearchHelper.placeCursorAt(event.getX());

        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }
}
