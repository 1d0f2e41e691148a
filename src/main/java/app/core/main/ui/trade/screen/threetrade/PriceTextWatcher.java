/*
 * On each edit of the price field, if a poll thread exists, resets its queryTicks to zero and
 * turns querying back on. The before and after callbacks do nothing.
 */
package app.core.main.ui.trade.screen.threetrade;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class PriceTextWatcher implements TextWatcher {
    private final OrderWithEachOtherEntrustNew screen;

    public PriceTextWatcher(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If the poll thread does not exist yet, the edit leaves nothing to reset.
        if (screen.pollThread != null) {
            screen.pollThread.queryTicks = 0;
            screen.pollThread.queryEnabled = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
