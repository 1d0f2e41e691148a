/*
 * Makes the page's custom quantity keyboard follow the quantity field's focus. Gaining focus shows
 * the keyboard and losing it hides it, so the keyboard appears only while the field is active.
 */
package app.pribera.trade;

import android.view.View;

public class CountFocusListener implements View.OnFocusChangeListener {
    private final PribeRaEntrustFragment page;

    public CountFocusListener(PribeRaEntrustFragment page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.quantityKeyboard.showKeyboard();
        } else {
            page.quantityKeyboard.hideKeyboard();
        }
    }
}
