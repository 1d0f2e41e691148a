/*
 * Immutable holder of a saved account's five values. AppDatabase stores them in the order type,
 * name, number, market, tag, which is not this constructor's order.
 */
package com.melnero.gpad.trade.data.model;

/** A saved trade account (a row of the saved accounts). */
public class TradeAccount {
    public final String accountType;
    public final String accountNo;
    public final String name;
    public final String market;
    public final String loginTag;

    public TradeAccount(String accountType, String accountNo, String name, String market, String loginTag) {
        this.accountType = accountType;
        this.accountNo = accountNo;
        this.name = name;
        this.market = market;
        this.loginTag = loginTag;
    }
}
