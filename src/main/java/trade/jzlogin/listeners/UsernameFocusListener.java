/*
 * When the account field gains focus, binds the secure keyboard to it, shows it and sets a done
 * action that moves input to the password field; losing focus hides the keyboard.
 */
package trade.jzlogin.listeners;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class UsernameFocusListener implements View.OnFocusChangeListener {

    public final TradeLoginJz screen;

    public UsernameFocusListener(TradeLoginJz s) { this.screen = s; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            screen.inputHelper.bindEditText(screen.accountEdit);
            screen.inputHelper.showKeyboard();
            screen.inputHelper.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override public void onDone() {
                    // Rebinds the keyboard before moving focus. The password field's focus
                    // listener then binds it again and replaces this done action with the login
                    // one.
                    screen.inputHelper.bindEditText(screen.pwdEdit);
                    screen.pwdEdit.requestFocus();
                }
            };
        } else {
            screen.inputHelper.hideKeyboard();
        }
    }
}
