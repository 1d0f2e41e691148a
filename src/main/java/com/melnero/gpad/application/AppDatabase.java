package com.melnero.gpad.application;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import app.main.client.store.db.TradeDatabase;

import com.melnero.gpad.trade.data.model.TradeAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad edition's store of saved trade accounts: the rows the trade login keeps in
 * TradeDatabase.savedAccounts (mode, name, account no, market, login tag).
 */
public class AppDatabase {
    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    /** The saved accounts, five columns a row; a missing column reads as "". */
    public Cursor queryAccounts() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"mode", "name", "account", "market", "tag"});
        if (TradeDatabase.savedAccounts != null) {
            for (String[] row : TradeDatabase.savedAccounts) {
                String[] values = new String[5];
                for (int i = 0; i < 5; i++) {
                    values[i] = i < row.length && row[i] != null ? row[i] : "";
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** Removes the saved account of this mode and number; true when one was removed. */
    public boolean deleteAccount(String accountType, String accountNo) {
        if (TradeDatabase.savedAccounts == null) {
            return false;
        }
        List<String[]> kept = new ArrayList<>();
        for (String[] row : TradeDatabase.savedAccounts) {
            if (!(accountType.equals(row[0]) && accountNo.equals(row[2]))) {
                kept.add(row);
            }
        }
        if (kept.size() == TradeDatabase.savedAccounts.length) {
            return false;
        }
        TradeDatabase.savedAccounts = kept.toArray(new String[0][]);
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNTS);
        return true;
    }

    /** Keeps the account among the saved ones, first in the list, unless it is saved already. */
    public void saveUserData(TradeAccount account) {
        if (account == null) {
            return;
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{account.accountType, account.name, account.accountNo, account.market, account.loginTag});
        if (TradeDatabase.savedAccounts != null) {
            for (String[] row : TradeDatabase.savedAccounts) {
                if (account.accountType.equals(row[0]) && account.accountNo.equals(row[2])) {
                    return;
                }
                rows.add(row);
            }
        }
        TradeDatabase.savedAccounts = rows.toArray(new String[0][]);
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNTS);
    }
}
