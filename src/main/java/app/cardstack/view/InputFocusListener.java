/*
 * Ties the panel's secure keyboard to the password field as focus moves. On gaining focus it binds
 * and shows the keyboard and installs a done listener that hides it. On losing focus it hides the
 * keyboard.
 */
package app.cardstack.view;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class InputFocusListener implements View.OnFocusChangeListener {
    public final TransferTwoFragment panel;

    public InputFocusListener(TransferTwoFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            panel.keyboard.bindEditText(panel.passwordEdit);
            panel.keyboard.showKeyboard();
            // A new done listener replaces the keyboard's hideListener each time this field gains
            // focus.
            panel.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    panel.keyboard.hideKeyboard();
                }
            };
        } else {
            panel.keyboard.hideKeyboard();
        }
    }
}
