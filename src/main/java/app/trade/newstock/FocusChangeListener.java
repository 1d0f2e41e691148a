/*
 * Ties the owner's search keyboard to the focus of the stock code field: gaining focus binds
 * codeEdit and shows the keyboard, and losing focus hides it.
 */
package app.trade.newstock;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

public class FocusChangeListener implements View.OnFocusChangeListener {

    public final NewStockApplyFragment owner;

    public FocusChangeListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // bind edit text
            owner.codeSearchHelper.bindEditText(owner.codeEdit);
            // show search keyboard
            owner.codeSearchHelper.showKeyboard();

            // A fresh done handler is installed on each focus gain, so pressing done only hides
            // the keyboard.
            owner.codeSearchHelper.hideListener = new KeyboardDoneListener() {
                @Override
                public void onDone() {
                    owner.codeSearchHelper.hideKeyboard();
                }
            };
        } else {
            owner.codeSearchHelper.hideKeyboard();
        }
    }
}
