/*
 * Handles an account-type choice from a drop-down. The selected index picks a row of
 * TradeManager.accountTypes, whose first two entries become the fragment's market type and account
 * code, and then onAccountChanged runs. For multi-account users, the account drop-down is then
 * refilled with the accounts TradeManager returns for the new market type.
 */
package app.trade.stockview;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

public class StockNameSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final OrderInputFragment owner;

    public StockNameSelectListener(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // com.android.dazhihui.ui.widget.DropDownEditTextView.OnItemChangeListener
    public void onItemChange(String text, int index) {
        if (text == null) {
            return;
        }
        OrderInputFragment fragment = this.owner;
        String[][] strArr = TradeManager.accountTypes;
        // index must be a valid row of accountTypes with at least two entries, or the array access
        // throws.
        fragment.marketType = strArr[index][0];
        fragment.accountCode = strArr[index][1];
        fragment.onAccountChanged();
        OrderInputFragment current = this.owner;
        if (!current.multiAccount) {
            return;
        }
        String[] accounts = TradeManager.getAccounts(current.marketType, current.accountInfo);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < accounts.length; i++) {
            list.add(accounts[i]);
        }
        this.owner.accountDropDown.setDataList(list, 0, false);
    }
}
