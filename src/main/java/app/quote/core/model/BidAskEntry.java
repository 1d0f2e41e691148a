package app.quote.core.model;

/**
 * One price row of a bid/ask push: action ("A" add, "R" remove), side ("B" or "S"), price
 * (raw), volume and the extra check field; formattedPrice is the price shown.
 */
public class BidAskEntry {
    public String action;
    public String side;
    public String formattedPrice;
    public String price;
    public String volume;
    public String extra;

    public BidAskEntry() {
    }

    public BidAskEntry(String action, String side, String formattedPrice, String price, String volume, String extra) {
        this.action = action;
        this.side = side;
        this.formattedPrice = formattedPrice;
        this.price = price;
        this.volume = volume;
        this.extra = extra;
    }
}
