/*
 * Watches the price field and resets the page refresh thread's canNum state on each edit. This
 * only happens on screen 0 while a refresh thread exists.
 */
package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

public class PriceTextWatcher implements TextWatcher {
    private final PribeRaEntrustFragment page;

    public PriceTextWatcher(PribeRaEntrustFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change zeroes canNumTicks and sets canNumPending. The other two callbacks do
        // nothing.
        if (page.screenId == 0 && page.refreshThread != null) {
            page.refreshThread.canNumTicks = 0;
            page.refreshThread.canNumPending = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
