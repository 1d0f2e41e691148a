/*
 * Maintains a depth book for each full code and dispatches it as a DepthData with type 9. handle
 * parses the message into entries keyed by decoded price and applies them to the map cached in
 * SecondaryParamCache under the whole code, where A adds or replaces and R removes. It stores the
 * map back, sorts all entries by ascending price regardless of side, and builds output entries
 * with scaled volumes. Other message types and the clear flag are passed to the next handler.
 */
package app.quote.chart;

import app.cache2.SecondaryParamCache;
import app.quote.kline.DecimalUtils;
import app.data.DepthData;
import app.quote.core.model.PriceBookEntry;
import app.quote.core.model.QuoteRecord;
import app.quote.parse.SeparatorConstants;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PriceBookPushHandler extends ChainedHandler {
    public PriceBookPushHandler(int messageType) {
        super(messageType);
    }

    @Override
    public void handle(String code, String changedFlags, int type) {
        if (handlerType != type || "clear=true".equals(changedFlags)) {
            if (next != null) next.handle(code, changedFlags, type);
            return;
        }
        QuoteRecord q = (quoteCache = createCache()).get(code);
        if (q == null) return;

        String[] arr = changedFlags.split(SeparatorConstants.SEPARATOR_3);
        int capacity = (int) (arr.length / 0.75f + 1);
        HashMap<String, PriceBookEntry> deltas = new HashMap<>(capacity);
        for (int i = 0; i < arr.length; i++) {
            // Fields by position are action, price, side and volume; any fifth part is ignored.
            final String[] itemParts = arr[i].split(SeparatorConstants.SEPARATOR_2);
            if (itemParts.length <= 0) continue;
            PriceBookEntry model = new PriceBookEntry();
            for (int j = 0; j < itemParts.length; j++) {
                switch (j) {
                    case 0:
                        model.action = itemParts[j];
                        break;
                    case 1:
                        model.price = Base93.getDecodeNumber(itemParts[j]);
                        break;
                    case 2:
                        model.side = itemParts[j];
                        break;
                    case 3:
                        model.volume = Base93.getDecodeNumber(itemParts[j]);
                        break;
                }
            }
            deltas.put(model.price, model);//以Price为主键
        }
        // code must have "$" before "_bs": for "abc$def_bs" siteCode is "abc" and market is "def".
        // If either marker is missing, substring throws.
        String siteCode = code.substring(0, code.indexOf("$"));
        String market = code.substring(code.indexOf("$") + 1, code.indexOf("_bs"));
        // The whole code is the cache key, so each site and market pair keeps its own book.
        String cacheKey = code;
        HashMap<String, PriceBookEntry> prevDeltas = SecondaryParamCache.instance.getSecondaryParams(cacheKey);
        // The cached map is updated in place. The first message for a key is stored as parsed,
        // with no filtering by action.
        if (prevDeltas != null) {
            for (Map.Entry<String, PriceBookEntry> entry : deltas.entrySet()) {
                String k = entry.getKey();
                PriceBookEntry e = entry.getValue();
                if ("A".equals(e.action)) prevDeltas.put(k, e);
                else if ("R".equals(e.action)) prevDeltas.remove(k);
            }
            deltas = prevDeltas;
        }
        SecondaryParamCache.instance.putSecondaryParams(cacheKey, deltas);
        // Lowest price first (PriceAscComparator), and keys it compares as equal collapse into one
        // entry.
        TreeMap<String, PriceBookEntry> map = new TreeMap<>(new PriceAscComparator(this));
        for (Map.Entry<String, PriceBookEntry> entry : deltas.entrySet()) {
            String k = entry.getKey();
            PriceBookEntry v = entry.getValue();
            map.put(k, v);
        }
        ArrayList<PriceBookEntry> rawList = new ArrayList<PriceBookEntry>(map.size());
        for (Map.Entry<String, PriceBookEntry> entry : map.entrySet()) {
            PriceBookEntry value = entry.getValue();
            String action = value.action;
            String priceRaw = value.price;
            String side = value.side;
            // Only the volume is rescaled and the price stays the decoded raw string. The
            // constructor takes action, price, side and volume in that order.
            String volume = DecimalUtils.divideByVolumeUnit(value.volume, q.basePrice, q.scale);
            PriceBookEntry bg = new PriceBookEntry(action, priceRaw, side, volume);
            rawList.add(bg);
        }
        DepthData model = new DepthData(siteCode, market, rawList);
        dispatch(9, model);
    }
}
