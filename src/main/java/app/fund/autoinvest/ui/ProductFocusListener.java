/*
 * Ties the product panel's secure keyboard to its product input by focus. Gaining focus binds the
 * keyboard to productInput and shows it; losing focus hides it.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class ProductFocusListener implements View.OnFocusChangeListener {

    public final ProductPanel owner;

    public ProductFocusListener(ProductPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ProductPanel panel = this.owner;
            panel.keyboard.bindEditText(panel.productInput);
            this.owner.keyboard.showKeyboard();
            // A fresh done listener replaces any earlier one each time focus is gained, and it
            // only hides the keyboard.
            this.owner.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    ProductFocusListener.this.owner.keyboard.hideKeyboard();
                }
            };
            return;
        }
        this.owner.keyboard.hideKeyboard();
    }
}
