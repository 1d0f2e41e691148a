package com.drateto.core;

/**
 * One bar of a K line or one minute of the intraday line, as display text (the quote parsers fill
 * it). The fields from date to sumBuyMinusSell are the numbered columns of the quote feed as the
 * parsers and KlineBuilder assign them (date holds yyyyMMdd, intraday rows with the minute after
 * it; timeOfDay the rest of a K bar's time); macd and averageMacd are the computed indicator
 * values (null until computed); t marks a bar built locally, valid one that the parser accepted.
 */
public class OHLCItem {
    public String date;
    public String open;
    public String high;
    public String low;
    public String close;
    public String volume;
    public String average;
    public String preClose;
    public String amount;
    public String timeOfDay;
    public String preIopvPrice;
    public String iopvPrice;
    /** The open interest of the row (the futures column the K line detail shows). */
    public String openInterest;
    public String afterHoursVolume;
    public String afterHoursAmount;
    public String rawVolume;
    public String sumBuy;
    public String sumSell;
    public String sumBuyMinusSell;
    public String averagePrice;
    public String buyNum;
    public String closePrice;
    public String datetime;
    public String highPrice;
    public String iopv;
    public String iopvPre;
    public String lowPrice;
    public String openPrice;
    public String ratio;
    public String referencePrice;
    public String sellNum;
    public String time;
    public String timeDiff;
    public String tradeVolume;
    public Float macd;
    public Float averageMacd;
    public boolean t;
    public boolean valid;
}
