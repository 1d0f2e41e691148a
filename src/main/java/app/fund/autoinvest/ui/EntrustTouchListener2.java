/*
 * On a touch, shows the entrust panel's secure keyboard, binds it to quantityEdit, focuses that
 * field and moves the cursor to the touch's x position.
 */
package app.fund.autoinvest.ui;

import android.view.MotionEvent;
import android.view.View;

public class EntrustTouchListener2 implements View.OnTouchListener {

    public final EntrustPanel owner;

    public EntrustTouchListener2(EntrustPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.keyboard.showKeyboard();
        EntrustPanel owner = this.owner;
        owner.keyboard.bindEditText(owner.quantityEdit);
        this.owner.quantityEdit.requestFocus();
        this.owner.keyboard.placeCursorAt(event.getX());
        // Returning true consumes the event, so quantityEdit's default touch handling is skipped.
        return true;
    }
}
