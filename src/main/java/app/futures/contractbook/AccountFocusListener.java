/*
 * Moves the custom keyboard onto the second input of an AccountPass when it gains focus and arms
 * the keyboard's done action to move focus to the third input; losing focus hides the keyboard.
 */
package app.futures.contractbook;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;

/**
 * 第二个输入框焦点监听器
 */
public class AccountFocusListener implements View.OnFocusChangeListener {

    public final AccountPass pass;

    public AccountFocusListener(AccountPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pass.keyboard.bindEditText(pass.secondInput);
            pass.keyboard.showKeyboard();
            // Each focus gain replaces the keyboard's single hideListener, so done always acts for
            // the field that gained focus last.
            pass.keyboard.hideListener = new KeyboardDoneListener() {
                @Override
                public void onDone() {
                    pass.thirdInput.requestFocus();
                }
            };
        } else {
            pass.keyboard.hideKeyboard();
        }
    }
}
