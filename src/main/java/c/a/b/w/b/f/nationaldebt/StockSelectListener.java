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
    public void onItemChange(String str, int i) {
        // A null item leaves the previous account in place. Index i selects a row of
        // TradeManager.accounts, where column 0 is the type and column 1 is the number.
        if (str != null) {
            this.lending.accountType = TradeManager.accounts[i][0];
            this.lending.accountNumber = TradeManager.accounts[i][1];
        }
    }
}
