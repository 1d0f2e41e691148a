/*
 * Handles a tap on an entry in the fast-trade widget's account list by switching the widget to
 * that entry's bourse and account number and then closing the account popup. The tapped position
 * indexes widget.accountList directly. When a trade login is active, a switch happens only if the
 * entry differs from what is shown. When no login is active, the switch always happens.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.FastTradeWidget;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final FastTradeWidget widget;
    
    public AccountItemClickListener(FastTradeWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current account is read up front but only used in the logged-in branch, to compare
        // bourse ids.
        TradeLoginManager manager = TradeLoginManager.getInstance();
        AccountInfo account = manager.account;
        
        // When logged in, switches only if the number differs from the one shown or the bourse
        // differs from the current account's.
        if (TradeManager.isLoggedIn()) {
            String accountType = this.widget.accountList.get(position).accountType;
            String accountNumber = this.widget.accountList.get(position).accountNumber;
            String bourseId = this.widget.accountList.get(position).bourseId;
            if (!accountNumber.equals(this.widget.accountText.getText().toString()) 
                    || !bourseId.equals(account.bourseId)) {
                this.widget.switchAccount(false, bourseId, accountNumber);
            }
        } else {
            // Without a login the selected entry is always applied, even when it matches the
            // account already shown.
            String subType = this.widget.accountList.get(position).accountType;
            String accNo = this.widget.accountList.get(position).accountNumber;
            String board = this.widget.accountList.get(position).bourseId;
            this.widget.switchAccount(false, board, accNo);
        }
        
        // The popup is closed after every pick, whether or not a switch was made.
        if (this.widget.accountPopup.isShowing()) {
            this.widget.accountPopup.dismiss();
        }
    }
}
