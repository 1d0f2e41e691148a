/*
 * On a touch, shows the entrust panel's secure keyboard, binds it to priceEdit, focuses that field
 * and moves the cursor to the touch's x position.
 */
package app.fund.autoinvest.ui;

import android.view.MotionEvent;
import android.view.View;

public class EntrustTouchListener implements View.OnTouchListener {

    public final EntrustPanel owner;

    public EntrustTouchListener(EntrustPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.keyboard.showKeyboard();
        EntrustPanel owner = this.owner;
        owner.keyboard.bindEditText(owner.priceEdit);
        this.owner.priceEdit.requestFocus();
        this.owner.keyboard.placeCursorAt(event.getX());
        // Consuming every event keeps the field's own touch handling from running.
        return true;
    }
}
