/*
 * Moves the custom keyboard onto the first input of an AccountPass when it gains focus; the
 * keyboard's done action then hides the keyboard and moves focus to the second input. Losing focus
 * hides the keyboard.
 */
package app.futures.contractbook;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;

/**
 * 第一个输入框焦点监听器
 */
public class PassFocusListener implements View.OnFocusChangeListener {

    public final AccountPass pass;

    public PassFocusListener(AccountPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pass.keyboard.bindEditText(pass.firstInput);
            pass.keyboard.showKeyboard();
            // Each focus gain replaces the keyboard's single hideListener, so done always acts for
            // the field that gained focus last.
            pass.keyboard.hideListener = new KeyboardDoneListener() {
                @Override
                public void onDone() {
                    pass.keyboard.hideKeyboard();
                    pass.secondInput.requestFocus();
                }
            };
        } else {
            pass.keyboard.hideKeyboard();
        }
    }
}
