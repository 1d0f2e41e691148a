/*
 * On any touch of the confirmation password field, shows the panel's secure keyboard, binds it to
 * that field, focuses it and moves the cursor to the touch's x position.
 */
package app.cardstack.view;

import android.view.MotionEvent;
import android.view.View;

public class SecondInputTouchListener implements View.OnTouchListener {
    public final TransferTwoFragment panel;

    public SecondInputTouchListener(TransferTwoFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.keyboard.showKeyboard();
        panel.keyboard.bindEditText(panel.passwordConfirmEdit);
        panel.passwordConfirmEdit.requestFocus();
        panel.keyboard.placeCursorAt(event.getX());
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }
}
