package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.content.res.Resources;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.main.client.store.db.TradeDatabase;
import app.newstock.query.NewStockFragment;
import app.trade.newstock.menu.OneKeySubscribeFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * New stock subscription: the subscription list and one-key subscription as tabs. The header's
 * account button lets the user pick the shareholder accounts one-key subscription uses
 * (accountCheckBoxes in step with shareholderAccounts); saveShareholder keeps the choice.
 */
public class NewStockTwoMainActivity extends TradeTabBaseActivity {
    public CheckBox[] accountCheckBoxes;
    public String[][] shareholderAccounts;

    @Override
    public int getTabArrayId() {
        return R.array.NewStockTwoMainMenu;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.TradeHeaderMenu_NewStock);
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        for (String tab : getTabNames()) {
            if (tab.equals(res.getString(R.string.TradeHeaderMenu_NewStock))) {
                fragments.add(new NewStockFragment());
            } else if (tab.equals(res.getString(R.string.one_key_stock))) {
                fragments.add(new OneKeySubscribeFragment());
            }
        }
    }

    /**
     * Keeps the shareholder account (its exchange type and number) chosen under this login and
     * current account in the trade database's account cache (rows: login, current account,
     * exchange type, shareholder account). With single set it replaces every account kept for
     * them; otherwise it replaces only the one of the same exchange type.
     */
    public static void saveShareholder(String loginAccount, String currentAccount, String exchangeType, String account, boolean single) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (TradeDatabase.accountCache != null) {
            for (String[] row : TradeDatabase.accountCache) {
                boolean sameOwner = row.length >= 4 && row[0].equals(loginAccount) && row[1].equals(currentAccount);
                if (!sameOwner || (!single && !row[2].equals(exchangeType))) {
                    rows.add(row);
                }
            }
        }
        rows.add(new String[]{loginAccount, currentAccount, exchangeType, account});
        TradeDatabase.accountCache = rows.toArray(new String[0][]);
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNT_CACHE);
    }
}
