/*
 * Each click clears the entry inputs of OrderWithEachOtherEntrustNew through its static
 * callClearInputs helper.
 */
package app.core.main.ui.trade.screen.threetrade;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class ClearClickListener implements View.OnClickListener {
    private final OrderWithEachOtherEntrustNew screen;

    public ClearClickListener(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        OrderWithEachOtherEntrustNew.callClearInputs(screen);
    }
}
