/*
 * Shows the order screen's quantity keyboard when the watched view gains focus and hides it when
 * focus leaves.
 */
package app.futures.contractbook;

import android.view.View;

import app.ui.listeners.QuantityKeyboardController;

public class CountFocusListener implements View.OnFocusChangeListener {
    public final OrderFragment fragment;

    public CountFocusListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The controller is read from the fragment on every event, so one created later is picked
        // up; while it is null, focus changes do nothing.
        if (hasFocus) {
            QuantityKeyboardController quantityKeyboardController = this.fragment.keyboardController;
            if (quantityKeyboardController != null) {
                quantityKeyboardController.showKeyboard();
                return;
            }
            return;
        }
        QuantityKeyboardController quantityKeyboardController2 = this.fragment.keyboardController;
        if (quantityKeyboardController2 != null) {
            quantityKeyboardController2.hideKeyboard();
        }
    }
}
