/*
 * Ties the entrust panel's secure keyboard to its price field by focus. Gaining focus binds the
 * keyboard to priceEdit and shows it; losing focus hides it.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class EntrustFocusListener implements View.OnFocusChangeListener {

    public final EntrustPanel owner;

    public EntrustFocusListener(EntrustPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EntrustPanel panel = this.owner;
            panel.keyboard.bindEditText(panel.priceEdit);
            this.owner.keyboard.showKeyboard();
            // The done listener is replaced on each focus gain, so pressing done only hides the
            // keyboard.
            this.owner.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    EntrustFocusListener.this.owner.keyboard.hideKeyboard();
                }
            };
            return;
        }
        this.owner.keyboard.hideKeyboard();
    }
}
