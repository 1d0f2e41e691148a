/*
 * Stores the market and shareholder code of the chosen account on PriceEnquireFragment whenever
 * the account selection changes; a null account leaves both fields unchanged.
 */
package app.newbond.trade.order;

import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;

import app.trade.packet.TradeManager;

/**
 * 账户选择变化时记录所选账户的市场和股东代码
 */
public class AccountSelectCallback implements AccountSelectView.OnItemChangeListener {
    public final PriceEnquireFragment fragment;

    public AccountSelectCallback(PriceEnquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(String account, int index) {
        if (account == null) {
            return;
        }

        // The index selects a row of TradeManager.accounts, where column 0 is the market and
        // column 1 the shareholder code.
        fragment.market = TradeManager.accounts[index][0];
        fragment.shareholderCode = TradeManager.accounts[index][1];
    }
}
