package com.android.dazhihui.ui.delegate.domain;

/** A currency's exchange rate as the HK trade's rate query gives it (1311 currency, 5002 rate). */
public class HKExchangeRate {
    public String currency;
    public String exchangeRate;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
