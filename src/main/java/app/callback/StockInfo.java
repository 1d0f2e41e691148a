/*
 * Plain holder for a stock's name, code, market, type and extra string.
 */
package app.callback;

public class StockInfo {
    public String name;
    public String code;
    public String market;
    public String type;
    public String extra;
}
