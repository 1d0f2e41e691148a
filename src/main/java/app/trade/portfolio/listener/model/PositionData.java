package app.trade.portfolio.listener.model;

/** A position of the configuration sent to the advisor for a diagnosis: the stock's code and the share it holds. */
public class PositionData {
    public String stockCode;
    public String holdRatio;
}
