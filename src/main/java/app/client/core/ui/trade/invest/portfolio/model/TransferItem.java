package app.client.core.ui.trade.invest.portfolio.model;

/** One rebalancing of a portfolio: the stock, when, its share before and after, and the price it was done at. */
public class TransferItem {
    public String code;
    public String name;
    public String time;
    public String newScale;
    public String oldScale;
    public String price;

    public TransferItem(String code, String name, String time, String newScale, String oldScale, String price) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.newScale = newScale;
        this.oldScale = oldScale;
        this.price = price;
    }
}
