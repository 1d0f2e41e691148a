/*
 * Keeps PribeRaEntrustFragment.selectedAccountRow in step with the row picked in an account
 * drop-down.
 */
package app.pribera.trade;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectTwoListener implements DropDownEditTextView.OnItemChangeListener {
    public final PribeRaEntrustFragment owner;

    public DropDownSelectTwoListener(PribeRaEntrustFragment owner) {
        this.owner = owner;
    }

    @Override public void onItemChange(String text, int position) {
        // A null text leaves the stored row unchanged.
        if (text == null) {
            return;
        }
        // An empty code table yields a row of three empty strings; otherwise position indexes
        // codeTable directly.
        owner.selectedAccountRow = TradeManager.codeTable.length == 0 ? new String[]{"", "", ""} : TradeManager.codeTable[position];
    }
}
