package app.trade.packet;

/**
 * One capital row of a holding page: total assets, market value, floating profit, available
 * funds and financing, as the reply's texts.
 */
public class StringRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
}
