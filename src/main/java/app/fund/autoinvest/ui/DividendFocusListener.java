/*
 * Ties the old dividend screen's secure keyboard to its dividend field by focus. Gaining focus
 * binds the keyboard to that field and shows it; losing focus hides it.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.ui.delegate.screen.fund.FundDividendOld;

public class DividendFocusListener implements View.OnFocusChangeListener {

    public final FundDividendOld owner;

    public DividendFocusListener(FundDividendOld owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            FundDividendOld owner = this.owner;
            owner.keyboard.bindEditText(owner.dividendEdit);
            this.owner.keyboard.showKeyboard();
            // A new done listener is set on every focus gain and replaces any earlier one on the
            // shared keyboard, so done only hides the keyboard.
            this.owner.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    DividendFocusListener.this.owner.keyboard.hideKeyboard();
                }
            };
            return;
        }
        this.owner.keyboard.hideKeyboard();
    }
}
