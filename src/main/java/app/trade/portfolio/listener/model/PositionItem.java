package app.trade.portfolio.listener.model;

import java.io.Serializable;

/** A stock of a portfolio's positions: its name and code, the share of the portfolio it holds and its amount. */
public class PositionItem implements Serializable {
    public String stockName;
    public String stockCode;
    public String holdRatio;
    public String holdAmount;
    /** The invest group's position: its code and name, cost price, quantity, share, price now and profit rate. */
    public String code;
    public String costPrice;
    public String name;
    public String amount;
    public String ratio;
    public String price;
    public String profitRate;

    public PositionItem() {
    }

    public PositionItem(String code, String costPrice, String name, String amount, String ratio, String price, String profitRate) {
        this.code = code;
        this.costPrice = costPrice;
        this.name = name;
        this.amount = amount;
        this.ratio = ratio;
        this.price = price;
        this.profitRate = profitRate;
    }
}
