/*
 * Handles a tap on a row of the account list. When a trade session is logged in and the tapped
 * account is not the current one, it asks the layout's DelegateMainFragment to open that account,
 * then closes the picker dialog. The row position indexes accountList directly, so that list must
 * match the adapter's rows.
 */
package app.trade.listener;

import android.view.View;
import android.widget.AdapterView;

import app.login.listeners.DelegateMainFragment;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.util.Functions;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountLayout accountLayout;

    public AccountItemClickListener(AccountLayout accountLayout) {
        this.accountLayout = accountLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TradeManager.isLoggedIn()) {
            String accoutnId = accountLayout.accountList.get(position).accountNo;
            String marketType = accountLayout.accountList.get(position).typeCode;

            // typeCode is converted to an int market type for both the check and the open call;
            // tapping the current account opens nothing.
            if (!AccountLayout.isCurrentAccount(accountLayout, accoutnId, Functions.toInt(marketType))) {
                DelegateMainFragment delegateFragment = accountLayout.delegateMainFragment;
                if (delegateFragment != null) { delegateFragment.openTradeAccount(Functions.toInt(marketType), accoutnId); }
            }
        }
        // Runs whether or not an account was switched, and assumes the dialog was created by the
        // click that opened the picker.
        if (accountLayout.dialog.isShowing()) { accountLayout.dialog.cancel(); }
    }
}
