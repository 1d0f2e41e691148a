package app.trade.portfolio.listener.model;

import java.io.Serializable;

/** A stock of a portfolio's positions: its name and code, the share of the portfolio it holds and its amount. */
public class PositionItem implements Serializable {
    public String stockName;
    public String stockCode;
    public String holdRatio;
    public String holdAmount;
}
