/*
 * Handles a branch picked from the account dropdown. It looks up the stored row in
 * TradeDatabase.savedAccounts for that branch and the current tab. If a row is found, it fills the
 * department fields and selects the matching account type.
 */
package app.login.listeners;

import app.main.client.store.db.TradeDatabase;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.DropDownEditTextView2;

import java.util.ArrayList;

public class TradeLoginDropListener implements DropDownEditTextView2.OnItemSelectedListener {
    public final TradeLogin tradeLogin;

    public TradeLoginDropListener(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    @Override
    public void onItemSelected(String branch, int index) {
        int i;
        int accountIndex = -1;
        ArrayList<AccountInfo> mTradeLoginAccountList;
        // Find the last stored row for this branch and the current account tab
        for (i = 0; i < TradeDatabase.savedAccounts.length; i++) {
            // Rows are read as column 0 tab index, 1 departCode, 2 the picked value, 3 type name
            // and 4 departHz. Each row therefore needs at least five columns.
            if (TradeDatabase.savedAccounts[i][2].equals(branch)) {
                String account = TradeDatabase.savedAccounts[i][0];
                if (CommonHelper.equalsBuilderText(new StringBuilder(), tradeLogin.entrustTabIndex, "", account)) {
                    accountIndex = i;
                }
            }
        }
        // If no row matches, the screen is left unchanged.
        if (accountIndex == -1) {
            return;
        }
        if (tradeLogin.departEdit.isClickable()) {
            tradeLogin.departCode = TradeDatabase.savedAccounts[accountIndex][1];
            tradeLogin.departHz = TradeDatabase.savedAccounts[accountIndex][4];
            tradeLogin.departEdit.setText(TradeDatabase.savedAccounts[accountIndex][4]);
        }
        if (tradeLogin.typeNames != null) {
            for (i = 0; i < tradeLogin.typeNames.length; i++) {
                // Each type name equal to column 3 is selected with notify false, and
                // updateAccountFilter gets the same list item. If names repeat, the last matching
                // index stays selected.
                if (TradeDatabase.savedAccounts[accountIndex][3].equals(tradeLogin.typeNames[i])) {
                    tradeLogin.accountTypeView.setSelectedItem(tradeLogin.accountTypeView.getDataList(), i, false);
                    tradeLogin.updateAccountFilter(tradeLogin.accountTypeView.getDataList().get(i));
                }
            }
        }
        mTradeLoginAccountList = TradeLoginManager.getInstance().accountList;
    }
}
