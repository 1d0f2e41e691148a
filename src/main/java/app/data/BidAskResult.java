package app.data;

import app.quote.core.model.BidAskEntry;

import java.util.ArrayList;

/**
 * The bid and ask levels of one code after a thousands-levels push: buys high to low, sells low
 * to high.
 */
public class BidAskResult {
    public String code;
    public ArrayList<BidAskEntry> buys;
    public ArrayList<BidAskEntry> sells;

    public BidAskResult(String code, ArrayList<BidAskEntry> buys, ArrayList<BidAskEntry> sells) {
        this.code = code;
        this.buys = buys;
        this.sells = sells;
    }
}
