/*
 * Ties the entrust quantity field's focus to the price selector keyboard. The keyboard shows while
 * the field has focus and hides when focus leaves.
 */
package app.pribera.trade;

import android.view.View;

public class QuantityFocusChangeListener implements View.OnFocusChangeListener {
    private final EntrustFragment page;

    public QuantityFocusChangeListener(EntrustFragment page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.priceSelector.showKeyboard();
        } else {
            page.priceSelector.hideKeyboard();
        }
    }
}
