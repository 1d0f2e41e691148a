/*
 * Confirm handler of the delete-account dialog. It drops the stored row that matches both the
 * account key and the login screen's current tab from TradeDatabase.savedAccounts, then calls
 * saveConfig. It then removes the first AccountInfo with that account number from the login
 * manager's list and reloads the screen's account data.
 */
package app.login.listeners;

import app.main.client.store.db.TradeDatabase;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Iterator;
import java.util.List;

public class ConfirmRemoveAccountListener implements BaseDialog.DialogListener {
    public final String accountKey;
    public final TradeLoginSelectorHolder owner;

    public ConfirmRemoveAccountListener(TradeLoginSelectorHolder owner, String accountKey) {
        this.owner = owner;
        this.accountKey = accountKey;
    }

    @Override
    public void onListener() {
        // Copy every stored row except the one for this account
        String[][] newArray = new String[TradeDatabase.savedAccounts.length - 1][3];
        int count = 0;
        for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
            // A row is kept unless column 2 equals accountKey and column 0 equals the entrust tab
            // index as text. For example, with tab 1 and key "A", the row {"1", x, "A"} is dropped
            // and {"0", x, "A"} is kept.
            if (!accountKey.equals(TradeDatabase.savedAccounts[i][2]) || !CommonHelper.concatInt(owner.tradeLogin.entrustTabIndex, "").equals(TradeDatabase.savedAccounts[i][0])) {
                newArray[count] = TradeDatabase.savedAccounts[i];
                count++;
            }
        }
        if (newArray != null) {
            AppConfig config = AppConfig.getInstance();
            TradeDatabase.savedAccounts = newArray;
            config.saveConfig(39);
        }
        List accountsList = TradeLoginManager.getInstance().accountList;
        if (accountsList != null) {
            Iterator iterator = accountsList.iterator();
            AccountInfo account;
            // The do-while walks the list until it reaches an AccountInfo whose accountNo equals
            // accountKey. If none matches, it reloads and returns inside the loop, so
            // initAccountData runs once on either path.
            do {
                if (!iterator.hasNext()) {
                    owner.tradeLogin.initAccountData();
                    return;
                }
                account = (AccountInfo) iterator.next();
            } while (!account.accountNo.equals(accountKey));
            // Only the first match is removed, because the loop stops there.
            accountsList.remove(account);
        }
        owner.tradeLogin.initAccountData();
    }
}
