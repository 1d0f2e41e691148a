/*
 * When the password field gains focus, binds the secure keyboard to it, shows it and installs a
 * done action; losing focus hides the keyboard.
 */
package trade.jzlogin.listeners;

import android.view.View;

import app.trade.args.CommonHelper;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    public final TradeLoginJz screen;

    public PasswordFocusListener(TradeLoginJz s) { this.screen = s; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            screen.inputHelper.bindEditText(screen.pwdEdit);
            screen.inputHelper.showKeyboard();
            // Each focus gain replaces the previous done action, such as the one
            // UsernameFocusListener set. Done logs in only when the account field has text;
            // otherwise it sends focus back to the account field.
            screen.inputHelper.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override public void onDone() {
                    if (!CommonHelper.isEditEmpty(screen.accountEdit)) {
                        screen.doLogin();
                    } else {
                        screen.accountEdit.requestFocus();
                    }
                }
            };
        } else {
            screen.inputHelper.hideKeyboard();
        }
    }
}
