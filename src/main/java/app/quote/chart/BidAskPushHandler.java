/*
 * Keeps a running bid/ask book for each site and publishes it as sorted buy and sell lists. handle
 * parses the changed-flags string into entries keyed by decoded price. It merges them into the map
 * cached in ParamCache for the site code, where A adds or replaces and R removes, and stores the
 * result back. It then splits the book by side into a buy TreeMap (descending) and a sell TreeMap
 * (ascending), converts each with buildEntries and dispatches a BidAskResult. Other message types,
 * and the clear flag, go to the next handler in the chain.
 */
package app.quote.chart;

import android.util.Pair;

import app.cache2.ParamCache;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.BidAskEntry;
import app.data.BidAskResult;
import app.quote.core.model.QuoteRecord;
import app.quote.parse.SeparatorConstants;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

//------------------------- 五档/买卖盘 -------------------------

public class BidAskPushHandler extends ChainedHandler {
    public BidAskPushHandler(int messageType) {
        super(messageType);
    }

    /**
     * Needs a QuoteRecord for code in the quote cache; without one the update is dropped before
     * anything is parsed or cached.
     */
    @Override
    public void handle(String code, String changedFlags, int type) {
        if (handlerType != type || "clear=true".equals(changedFlags)) {
            if (next != null) next.handle(code, changedFlags, type);
            return;
        }
        QuoteRecord q = (quoteCache = createCache()).get(code);
        if (q == null) return;

        String[] arr = changedFlags.split(SeparatorConstants.SEPARATOR_3);
        // Sized so the map does not grow under the default 0.75 load factor: 6 items give 6 / 0.75
        // + 1 = 9.
        int capacity = (int) (arr.length / 0.75f + 1);
        HashMap<String, BidAskEntry> deltas = new HashMap<>(capacity);
        // tokenize into deltas
        for (int i = 0; i < arr.length; i++) {
            // Fields by position are action, price, side, volume and extra. Missing trailing
            // fields leave the entry's defaults, and parts past the fifth are ignored.
            final String[] itemParts = arr[i].split(SeparatorConstants.SEPARATOR_2);
            if (itemParts.length <= 0) continue;
            BidAskEntry model = new BidAskEntry();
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
                    case 4:
                        model.extra = Base93.getDecodeNumber(itemParts[j]);
                        break;
                }
            }
            // Two items with the same decoded price in one message keep only the later one.
            deltas.put(model.price, model);//以Price为主键
        }

        // code must contain "_bs"; the part before it is the site key, and a missing marker makes
        // substring throw.
        String siteCode = code.substring(0, code.indexOf("_bs"));
        HashMap<String, BidAskEntry> prevDeltas = ParamCache.instance.getParams(siteCode);
        // The cached map is changed in place. On the first message for a site no merge is done,
        // and every parsed entry is stored whatever its action.
        if (prevDeltas != null) {
            for (Map.Entry<String, BidAskEntry> entry : deltas.entrySet()) {
                String k = entry.getKey();
                BidAskEntry e = entry.getValue();
                if ("A".equals(e.action)) prevDeltas.put(k, e);
                else if ("R".equals(e.action)) prevDeltas.remove(k);
            }
            deltas = prevDeltas;
        }
        ParamCache.instance.putParams(siteCode, deltas);

        // Keys compare as parsed doubles, so price strings with the same value share one slot.
        // Entries whose side is neither B nor S stay cached but appear in neither list.
        TreeMap<String, BidAskEntry> buyMap = new TreeMap<String, BidAskEntry>(new PriceDescComparator(this));
        TreeMap<String, BidAskEntry> sellMap = new TreeMap<String, BidAskEntry>(new PriceAscComparator(this));
        for (Map.Entry<String, BidAskEntry> entry : deltas.entrySet()) {
            String k = entry.getKey();
            BidAskEntry e = entry.getValue();
            if ("B".equals(e.side)) buyMap.put(k, e);
            else if ("S".equals(e.side)) sellMap.put(k, e);
        }
        Pair<TreeMap<String, BidAskEntry>, TreeMap<String, BidAskEntry>> pair = Pair.create(buyMap, sellMap);

        ArrayList<BidAskEntry> buys = buildEntries(pair.first, q);// 将缓存的map转换为最终输出的 List<BidAskEntry>
        ArrayList<BidAskEntry> sells = buildEntries(pair.second, q);
        BidAskResult result = new BidAskResult(siteCode, buys, sells);
        dispatch(8, result);
    }

    //buy or sell bidAskMap
    public final ArrayList<BidAskEntry> buildEntries(TreeMap<String, BidAskEntry> map, QuoteRecord q) {
        // Walks the map in comparator order, so the list comes out best price first. Each entry is
        // rebuilt with the price formatted by the quote's basePrice and scale, the raw price kept
        // beside it, and the volume scaled by divideByVolumeUnit.
        ArrayList<BidAskEntry> list = new ArrayList<BidAskEntry>(map.size());
        for (Map.Entry<String, BidAskEntry> entry : map.entrySet()) {
            BidAskEntry value = entry.getValue();
            String action = value.action;
            String side = value.side;
            String priceFormat = DecimalUtils.DoPrecision(value.price, q.basePrice, q.scale);
            String priceRaw = value.price;
            String volume = DecimalUtils.divideByVolumeUnit(value.volume, q.basePrice, q.scale);
            String verify = value.extra;
            BidAskEntry bg = new BidAskEntry(action, side, priceFormat, priceRaw, volume, verify);
            list.add(bg);
        }
        return list;
    }
}
