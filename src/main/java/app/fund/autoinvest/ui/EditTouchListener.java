/*
 * Routes touches on the panel's input field to the panel's own keyboard: it shows the keyboard,
 * binds and focuses the field, then places the cursor at the touch's x position.
 */
package app.fund.autoinvest.ui;

import android.view.MotionEvent;
import android.view.View;

public class EditTouchListener implements View.OnTouchListener {
    public final ProductPanel panel;

    public EditTouchListener(ProductPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.panel.keyboard.showKeyboard();
        this.panel.keyboard.bindEditText(this.panel.inputEdit);
        this.panel.inputEdit.requestFocus();
        this.panel.keyboard.placeCursorAt(event.getX());
        // Returning true consumes the touch, so the field's default touch handling is skipped.
        return true;
    }
}
