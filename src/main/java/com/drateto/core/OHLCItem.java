package com.drateto.core;

/**
 * One bar of a K line or one minute of the intraday line, as display text (the quote parsers fill
 * it). The one-letter fields are the numbered columns of the quote feed as the parsers and
 * KlineBuilder assign them; macd and q are the computed indicator values (null until computed);
 * t marks a bar built locally, valid one that the parser accepted.
 */
public class OHLCItem {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String j;
    public String l;
    public String m;
    public String n;
    public String o;
    /** The open interest of the row (the futures column the K line detail shows). */
    public String p;
    public String r;
    public String s;
    public String u;
    public String w;
    public String x;
    public String y;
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
    public Float q;
    public boolean t;
    public boolean valid;
}
