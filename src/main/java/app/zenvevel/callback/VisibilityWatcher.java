/*
 * Starts or stops the panel's price refresh thread on each text change. It reads the price and
 * code fields directly rather than the changed text. An empty price stops the thread and an
 * eight-character code starts it, and both reset the tick count.
 */
package app.zenvevel.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

public class VisibilityWatcher implements TextWatcher {
    public final FundInputPanel page;

    public VisibilityWatcher(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (CommonHelper.editTextLength(page.priceEdit) == 0) {
            page.priceRefreshThread.elapsedTicks = 0;
            page.priceRefreshThread.started = false;
        }
        // Both checks run in turn. So when the price is empty and the code has eight characters,
        // the thread ends up started.
        if (CommonHelper.editTextLength(page.codeEdit) == 8) {
            page.priceRefreshThread.elapsedTicks = 0;
            page.priceRefreshThread.started = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
