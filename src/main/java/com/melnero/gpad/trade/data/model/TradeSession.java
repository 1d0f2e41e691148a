package com.melnero.gpad.trade.data.model;

import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;

import java.util.HashMap;
import java.util.Map;

/** The trade login's session: the values the login answered, by field number. */
public class TradeSession {
    public final Map<String, Object> params = new HashMap<>();

    /** The trade frame's title rows; the third column is the title it shows (Globals.tradeMenuState picks the row). */
    public static String[][] menuTitles;

    /** The logged-in trade account, or null when no one is logged in. */
    public static TradeAccount getUserData() {
        AccountInfo account = TradeLoginManager.getInstance().account;
        if (account == null) {
            return null;
        }
        return new TradeAccount(String.valueOf(account.mode), account.accountNo, account.accountName, account.market,
                account.loginTag);
    }
}
