/*
 * Routes a touch on the second password field to the secure keyboard: it binds the keyboard,
 * focuses the field and places the cursor at the touch x. Returning true consumes the event.
 */
package app.cardstack.view;

import android.view.MotionEvent;
import android.view.View;

public class Password2TouchListener implements View.OnTouchListener {
    public final TransferFragment fragment;

    public Password2TouchListener(TransferFragment transferFragment){
        this.fragment=transferFragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.securityKeyboard.showKeyboard();
        this.fragment.securityKeyboard.bindEditText(this.fragment.passwordEdit2);
        this.fragment.passwordEdit2.requestFocus();
        this.fragment.securityKeyboard.placeCursorAt(event.getX());
        return true;
    }
}
