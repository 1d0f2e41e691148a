package app.trade;

import java.util.Hashtable;

/**
 * One record of a trade query reply as the list adapters hold it: the row's fields by field
 * number, and the key field (such as the order number) that identifies it.
 */
public class TradeRecord {
    public Hashtable<String, String> values = new Hashtable<String, String>();
    public Hashtable<String, String> fields = values;
    public Hashtable<String, String> data = values;
    public String keyValue;
}
