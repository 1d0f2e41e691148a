/*
 * Copies the chosen shareholder-account row into the bond entrust fragment, with column 0 going to
 * accountType and column 1 to holderAccount.
 */
package app.trade.newbond.entrust;

import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;

import app.trade.packet.TradeManager;

/**
 * 点选申报 账号选择
 */
public class ClickAccountSelectListener implements AccountSelectView.OnItemChangeListener {
    public final BondEntrustFragment owner;

    public ClickAccountSelectListener(BondEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // A null item keeps the previous codes. OrderSubmitListener sends nothing while
        // holderAccount is still null.
        if (item == null) {
            return;
        }
        owner.accountType = TradeManager.shareholderAccounts[position][0];
        owner.holderAccount = TradeManager.shareholderAccounts[position][1];
    }
}
