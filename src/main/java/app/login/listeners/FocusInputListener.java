/*
 * Keyboard-done callback that moves input from the secure keyboard to the password field. It
 * rebinds the keyboard controller of handler.owner to passwordEdit, then gives that field focus.
 */
package app.login.listeners;

import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.AccountFocusListener;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class FocusInputListener implements SecureKeyboardController.KeyboardDoneListener {

    public final AccountFocusListener handler;

    public FocusInputListener(AccountFocusListener handler) {
        this.handler = handler;
    }

    @Override
    public void onDone()
    {
        TradeLogin login = handler.owner;
        login.keyboardController.bindEditText(login.passwordEdit);
        handler.owner.passwordEdit.requestFocus();
    }
}
