package app.trade;

import java.util.Hashtable;

/**
 * One record of a trade query reply as the list adapters hold it: the row's fields by field
 * number (one table, under the names the screens use), the key field that identifies it (such
 * as the order number), and what the list shows of it: a sub title, a change text, the business
 * type code, its direction, and whether its detail is expanded.
 */
public class TradeRecord {
    public Hashtable<String, String> values = new Hashtable<String, String>();
    public Hashtable<String, String> fields = values;
    public Hashtable<String, String> data = values;
    public Hashtable<String, String> fieldMap = values;
    public Hashtable<String, String> rowData = values;
    public Hashtable<String, String> table = values;
    public Hashtable<String, String> result = values;
    public String keyValue;
    public String subText;
    public String changeText;
    public String typeCode;
    public String direction;
    public boolean expanded;

    /** Gives the record its fields; every name of the table then reads them. */
    public void setValues(Hashtable<String, String> table) {
        values = table;
        fields = table;
        data = table;
        fieldMap = table;
        rowData = table;
        this.table = table;
        result = table;
    }
}
