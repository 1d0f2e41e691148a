package com.drateto.core.bean;

/**
 * One row of a plate index list as PlateIndexHandler reads it: each field holds the column the
 * requested field code maps to (symbol, datetime, lastPrice the index value, upDownSameCounts the
 * up / down / flat counts, ...), as display text. The one-letter fields are columns no reader uses.
 */
public class PlateIndexItem {
    public String symbol;
    public String datetime;
    public String lastPrice;
    public String vcmEndTime;
    public String vcmUpperPrice;
    public String turnoverRate;
    public String[] upDownSameCounts;
    public String changeRate;
    public String upDownFlag;
    public String vcmLowerPrice;
    public String casUpperPrice;
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public String v;
    public String w;
    public String x;
    public String y;
    public String z;
    public String A;
    public String B;
    public String C;
    public String D;
    public String E;
    public String F;
    public String G;
    public String H;
    public String I;
    public String J;
    public String K;
    public String amount;
    public String flowValue;
    public String totalValue;
    public String O;
    public String P;
    public String Q;
    public String R;
    public String volume;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String close;
    public String orderRatio;
    public String entrustDiff;
    public String contractStatus;
    public String expiryStatus;
    public String pe;
    public String pe2;
    public String pb;
    public String shortName;
    public String preClosePrice;
    public String change;
    public String amplitudeRate;
    public String marketCode;
}
