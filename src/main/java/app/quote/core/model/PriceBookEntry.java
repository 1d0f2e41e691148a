package app.quote.core.model;

/**
 * One row of a price-book push: action ("A" add, "R" remove), price, side and volume.
 */
public class PriceBookEntry {
    public String action;
    public String price;
    public String side;
    public String volume;

    public PriceBookEntry() {
    }

    public PriceBookEntry(String action, String price, String side, String volume) {
        this.action = action;
        this.price = price;
        this.side = side;
        this.volume = volume;
    }
}
