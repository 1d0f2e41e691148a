/*
 * Each time focus is gained, the keyboard is bound to stockCodeInput, shown, and given a fresh
 * done listener that only hides it. Losing focus hides the keyboard.
 */
package app.fund.company;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

/**
 * Focus on the transfer form's code field shows the form's keyboard on it; losing focus hides it.
 */
public class TransferCodeFocusListener implements View.OnFocusChangeListener {
    public final FundTransferFragment fragment;

    public TransferCodeFocusListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.inputHelper.bindEditText(fragment.stockCodeInput);
            fragment.inputHelper.showKeyboard();
            // The listener is replaced on each focus gain, so the done key hides the keyboard
            // without changing focus.
            fragment.inputHelper.hideListener = new KeyboardDoneListener() {
                @Override
                public void onDone() {
                    fragment.inputHelper.hideKeyboard();
                }
            };
        } else {
            fragment.inputHelper.hideKeyboard();
        }
    }
}
