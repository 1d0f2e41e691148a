/*
 * Handles a touch on the order quantity field by showing the custom quantity keyboard, if one
 * exists, and moving focus to the count field.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.QuantityKeyboardController;

import com.android.dazhihui.util.Functions;

public class EditTouchListener implements View.OnTouchListener {
    public final OrderFragment fragment;

    public EditTouchListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        QuantityKeyboardController quantityKeyboardController = this.fragment.keyboardController;
        if (quantityKeyboardController != null) {
            quantityKeyboardController.showKeyboard();
        }
        this.fragment.countEdit.requestFocus();
        Functions.log("mEtCount.setOnTouchListener");
        // Returning true consumes the touch, so the field's own onTouchEvent is skipped, which is
        // why focus is requested by hand above.
        return true;
    }
}
