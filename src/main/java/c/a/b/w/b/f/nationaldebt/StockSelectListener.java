package c.a.b.w.b.f.nationaldebt;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class StockSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final TransactionLending lending;

    public StockSelectListener(TransactionLending transactionLending) {
        this.lending = transactionLending;
    }

    @Override
    public void onItemChange(String item, int index) {
        // A null item leaves the previous account in place. The index selects a row of
        // TradeManager.accounts, where column 0 is the type and column 1 is the number.
        if (item != null) {
            this.lending.accountType = TradeManager.accounts[index][0];
            this.lending.accountNumber = TradeManager.accounts[index][1];
        }
    }
}
