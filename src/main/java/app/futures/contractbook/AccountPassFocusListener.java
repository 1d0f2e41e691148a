/*
 * Binds the secure keyboard to an AccountPass password field while that field has focus, and hides
 * the keyboard when focus leaves. The done listener is replaced on each focus gain, so only the
 * latest binding hands the pass to AccountPass.processPass.
 */
package app.futures.contractbook;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;

public class AccountPassFocusListener implements View.OnFocusChangeListener {
    public final AccountPass pass;

    public AccountPassFocusListener(AccountPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View view, boolean receivedFocus) {
        if (receivedFocus) {
            pass.keyboard.bindEditText(pass.editText);
            pass.keyboard.showKeyboard();
            pass.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    AccountPass.processPass(pass);
                }
            };
        } else {
            pass.keyboard.hideKeyboard();
        }
    }
}
