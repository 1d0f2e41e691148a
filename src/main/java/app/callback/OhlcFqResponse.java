/*
 * Response payload combining OHLCItem and FQItem lists, both CopyOnWriteArrayList so a reader
 * iterates a snapshot while another thread modifies them, plus a plain GBItem list.
 */
package app.callback;

import com.drateto.core.OHLCItem;
import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.GBItem;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcFqResponse extends BaseResponse {
    public CopyOnWriteArrayList<OHLCItem> ohlcItems;
    public CopyOnWriteArrayList<FQItem> fqItems;
    public ArrayList<GBItem> gbItems;
}
