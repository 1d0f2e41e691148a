package app.quote.model;

/**
 * One row of the level / deal detail list: its code, time (HHmmssSS) and the server's sequence
 * number, which orders the rows.
 */
public class DetailItem {
    public String code;
    public String time;
    public String sortKey;
}
