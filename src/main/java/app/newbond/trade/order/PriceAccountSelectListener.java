/*
 * Stores the market code and account number of the chosen account on PriceQuoteActivity whenever
 * the selection changes; a null account leaves both unchanged.
 */
package app.newbond.trade.order;

import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;

import app.trade.packet.TradeManager;

/**
 * 账户选择项改变监听器
 */
public class PriceAccountSelectListener implements AccountSelectView.OnItemChangeListener {
    public final PriceQuoteActivity activity;

    public PriceAccountSelectListener(PriceQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String account, int index) {
        if (account == null) {
            return;
        }
        // Column 0 of the selected TradeManager.accounts row becomes marketCode, and column 1
        // becomes accountNo.
        activity.marketCode = TradeManager.accounts[index][0];
        activity.accountNo = TradeManager.accounts[index][1];
    }
}
