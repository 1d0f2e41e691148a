/*
 * Routes a touch on the first password field to the secure keyboard: it binds the keyboard,
 * focuses the field and places the cursor at the touch x. Returning true consumes the event.
 */
package app.cardstack.view;

import android.view.MotionEvent;
import android.view.View;

public class PasswordTouchListener implements View.OnTouchListener {
    public final TransferFragment fragment;

    public PasswordTouchListener(TransferFragment transferFragment){
        this.fragment=transferFragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.securityKeyboard.showKeyboard();
        this.fragment.securityKeyboard.bindEditText(this.fragment.passwordEdit);
        this.fragment.passwordEdit.requestFocus();
        this.fragment.securityKeyboard.placeCursorAt(event.getX());
        return true;
    }
}
