/*
 * Routes touches on the code field to the secure keyboard: it shows and binds the keyboard,
 * focuses the field and places the cursor at the touch's x position.
 */
package app.trade.newstock.menu;

import android.view.MotionEvent;
import android.view.View;

public class EditTouchListener implements View.OnTouchListener {

    public final NewStockFragment fragment;

    public EditTouchListener(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        fragment.searchHelper.showKeyboard();
        fragment.searchHelper.bindEditText(fragment.codeEdit);
        fragment.codeEdit.requestFocus();
        fragment.searchHelper.placeCursorAt(e.getX());
        // Returning true consumes the touch, so the field's own touch handling is skipped.
        return true;
    }
}
