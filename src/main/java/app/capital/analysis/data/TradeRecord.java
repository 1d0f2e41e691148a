package app.capital.analysis.data;

/**
 * One point of the capital analysis trend (a row of the period trend reply): its date key, label,
 * value, amount, unit and note.
 */
public class TradeRecord {
    public String key;
    public String label;
    public String value;
    public String amount;
    public String unit;
    public String note;
}
