/*
 * When another account is picked in the drop-down, updates the screen's seat info for that
 * position through its static helper, then asks for the maximum volume again in that order.
 */
package app.core.main.ui.trade.screen.threetrade;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AccountChangeListener implements DropDownEditTextView.OnItemChangeListener {
    private final OrderWithEachOtherEntrustNew screen;

    public AccountChangeListener(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void onItemChange(String text, int position) {
        OrderWithEachOtherEntrustNew.callUpdateSeatInfo(screen, position);
        screen.queryMaxVolume();
    }
}
