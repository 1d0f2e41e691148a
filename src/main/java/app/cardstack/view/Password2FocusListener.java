/*
 * Shows the secure keyboard for the second password field when it gains focus and hides it when
 * focus leaves. On focus it binds the keyboard to passwordEdit2 before showing it, then installs a
 * done listener that only hides the keyboard.
 */
package app.cardstack.view;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class Password2FocusListener implements View.OnFocusChangeListener {
    public final TransferFragment fragment;

    public Password2FocusListener(TransferFragment transferFragment){
        this.fragment=transferFragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            fragment.securityKeyboard.bindEditText(fragment.passwordEdit2);
            fragment.securityKeyboard.showKeyboard();
            fragment.securityKeyboard.hideListener=new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    fragment.securityKeyboard.hideKeyboard();
                }
            };
        }else{
            fragment.securityKeyboard.hideKeyboard();
        }
    }
}
