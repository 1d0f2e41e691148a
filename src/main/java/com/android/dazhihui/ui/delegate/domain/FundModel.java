/*
 * Holds a plan row's values in private fields behind plain getters and setters with no checks, so
 * each field stays null until it is set.
 */
package com.android.dazhihui.ui.delegate.domain;

/** A fund auto-invest plan row: the fund, its company, the plan's trade account and date, and the row's label lines. */
public class FundModel {
    private String fundCode;
    private String fundName;
    private String fundCompanyCode;
    private String tradeCode;
    private String tradeDate;
    /**
     * The getter and setter hand over the same array, so a change made through either one is seen
     * by the model.
     */
    private String[] child;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCompanyCode() {
        return fundCompanyCode;
    }

    public void setFundCompanyCode(String fundCompanyCode) {
        this.fundCompanyCode = fundCompanyCode;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String[] getChild() {
        return child;
    }

    public void setChild(String[] child) {
        this.child = child;
    }
}
