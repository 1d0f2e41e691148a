package com.android.dazhihui.ui.delegate.domain;

import java.io.Serializable;

/**
 * One national debt repo variety of the trading variety list: its name and code, the name shown
 * (the term in days), the annual rate and the income on the market's minimum lot.
 */
public class NationalDebtStock implements Serializable {
    public String stockName;
    public String stockCode;
    public String showName;
    public String annualRate;
    public String income10;

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setIncome10(String income10) {
        this.income10 = income10;
    }
}
