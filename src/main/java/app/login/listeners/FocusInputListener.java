package app.login.listeners;

import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class FocusInputListener implements SecureKeyboardController.KeyboardDoneListener {

    public final TradeLogin.AccountFocusListener handler;

    public FocusInputListener(TradeLogin.AccountFocusListener handler) {
        this.handler = handler;
    }

    @Override
    public void onDone()
    {
        TradeLogin login = handler.login;
        login.keyboardHelper.bindEditText(login.passwordEdit);
        handler.login.passwordEdit.requestFocus();
    }
}
