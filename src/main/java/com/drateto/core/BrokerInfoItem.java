package com.drateto.core;

/**
 * One broker entry of a broker queue as QuoteParser2.parseBrokers splits it: a, b and c are the
 * entry's three columns (only a when the entry has fewer), segmentIndex the index of the queue
 * segment it came from.
 */
public class BrokerInfoItem {
    public String a;
    public String b;
    public String c;
    public int segmentIndex;
}
