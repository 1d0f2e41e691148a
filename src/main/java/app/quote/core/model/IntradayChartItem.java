package app.quote.core.model;

/**
 * One point of the intraday line (the "_ti" topic), as display text: time (HHmmssSS), price,
 * average price, volume, amount, the futures' open-interest fields and the deal sign.
 * leftPart / rightPart are the two halves of an "i" field of the form "left|right".
 */
public class IntradayChartItem {
    public String code;
    public String date;
    public String time;
    public String price;
    public String avgPrice;
    public String volume;
    public String amount;
    public String extra;
    public String trend;
    public String type;
    public String openInterest;
    public String openInterestDiff;
    public String closeInterest;
    public String leftPart;
    public String rightPart;
    public String sign;
    /** "B" a buy, "S" a sell, "" neither. */
    public String side = "";

    public void setDate(String date) {
        this.date = date;
    }

    public void setSign(String sign) {
        this.sign = sign;
        side = OneDayChartItem.sideOf(sign);
    }

    /** The "f" field of a push row: the deal sign. */
    public void applyField(String value) {
        setSign(value);
    }
}
