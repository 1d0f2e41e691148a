/*
 * Ties the secure keyboard to the code field's focus. Gaining focus binds and shows the keyboard
 * and sets a done listener that hides it again; losing focus hides it.
 */
package app.trade.newstock.menu;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class FocusChangeListener implements View.OnFocusChangeListener {

    public final NewStockFragment fragment;

    public FocusChangeListener(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.searchHelper.bindEditText(fragment.codeEdit);
            fragment.searchHelper.showKeyboard();
            // A new done listener is made on each focus gain, replacing the previous one.
            fragment.searchHelper.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    fragment.searchHelper.hideKeyboard();
                }
            };
        } else {
            fragment.searchHelper.hideKeyboard();
        }
    }
}
