/*
 * Response payload holding code, market and type strings, a count and a ratio, and OHLCItem rows
 * in a copy-on-write list. It also holds PriceLevel lists keyed by string and two string-to-string
 * price maps stored in ConcurrentHashMap for concurrent access.
 */
package app.callback;

import app.chart.legend.PriceLevel;

import com.drateto.core.OHLCItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcResponse extends BaseResponse {
    public String code;
    public String market;
    public int count;
    public float ratio;
    public String type;

    public ArrayList<String> codes;

    public CopyOnWriteArrayList<OHLCItem> ohlcItems;
    public Map<String, List<PriceLevel>> extras;
    public ConcurrentHashMap<String, String> referencePrices;
    public ConcurrentHashMap<String, String> preIopvPrices;
}
