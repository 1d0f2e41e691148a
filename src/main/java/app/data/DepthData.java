package app.data;

import app.quote.core.model.PriceBookEntry;

import java.util.ArrayList;

/**
 * The price book of one code after a thousands-queue push; type is the market the code trades in.
 */
public class DepthData {
    public String code;
    public String type;
    public ArrayList<PriceBookEntry> items;

    public DepthData(String code, String type, ArrayList<PriceBookEntry> items) {
        this.code = code;
        this.type = type;
        this.items = items;
    }
}
