/*
 * Holds a set of capital figures for one currency as plain strings, through public fields that
 * also have matching getters and setters. Nothing is parsed, converted or checked. Amounts and the
 * rate keep whatever text was stored, and an unset field stays null.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * Each field and its accessors act on the same value, so assigning the field directly is the same
 * as calling its setter. No figure is derived from another; for example, property is not computed
 * from balance or value here.
 */
public class HKCapitalData {
    /**
     * 币种
     */
    public String currency;

    /**
     * 汇率
     */
    public String exchangeRate;

    /**
     * 余额
     */
    public String balance;

    /**
     * 可用资金
     */
    public String available;

    /**
     * 冻结资金
     */
    public String frozen;

    /**
     * 参考市值
     */
    public String value;

    /**
     * 总盈亏
     */
    public String profit;

    /**
     * 总资产
     */
    public String property;

    /**
     * 可取资金
     */
    public String take;

    /**
     * 币种
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 汇率
     */
    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     * 余额
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * 可用资金
     */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * 冻结资金
     */
    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    /**
     * 参考市值
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 总盈亏
     */
    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * 总资产
     */
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * 可取资金
     */
    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

}
