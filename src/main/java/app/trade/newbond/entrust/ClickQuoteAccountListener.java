/*
 * Stores the chosen shareholder-account row on the click-quote activity, with column 0 going to
 * marketCode and column 1 going to shareholderCode.
 */
package app.trade.newbond.entrust;

import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;

import app.trade.packet.TradeManager;

/**
 * com.android.melnero.ui.delegate.screen.newbond.AccountSelectView$OnItemChangeListener listener
 */
public class ClickQuoteAccountListener implements AccountSelectView.OnItemChangeListener {
    public final ClickQuoteActivity activity;

    public ClickQuoteAccountListener(ClickQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // A null item leaves both codes unchanged.
        if (item == null) {
            return;
        }

        // position indexes TradeManager.shareholderAccounts directly, so the selector's order must
        // match that table's row order.
        activity.marketCode = TradeManager.shareholderAccounts[position][0];
        activity.shareholderCode = TradeManager.shareholderAccounts[position][1];
    }
}
