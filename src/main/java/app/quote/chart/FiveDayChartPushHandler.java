/*
 * Turns pushed five-day tick updates into DetailItem lists, stores them in TickEtCache and
 * dispatches the cached result with type 10. handle splits the message on commas and reads each
 * piece into a field map with parseFields. It fills one item per map, sorts the items by sequence
 * number with FiveDayItemComparator and puts them under the code prefix before "_e". Other message
 * types and the clear flag are passed down the chain.
 */
package app.quote.chart;

import app.cache2.TickEtCache;
import app.quote.kline.DecimalUtils;
import app.quote.model.DetailItem;
import app.data.FiveDayChartResult;
import app.quote.core.model.QuoteRecord;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FiveDayChartPushHandler extends ChainedHandler {
    public FiveDayChartPushHandler(int messageType) {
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

        String[] arr = changedFlags.split(",");
        ArrayList<HashMap<String, String>> deltas = new ArrayList<>(arr.length);
        for (String v : arr) {
            deltas.add(parseFields(v));
        }

        ArrayList<DetailItem> items = new ArrayList<>(deltas.size());
        for (HashMap<String, String> dic : deltas) {
            // Only "sn" and "t" end up on the item. Price and volume are still decoded, and a bad
            // "t" throws NumberFormatException.
            DetailItem m = new DetailItem();
            // An empty field map still yields an item with default fields, so the list has one
            // item per comma-separated piece.
            if (!dic.isEmpty()) {
                String k, v;
                for (Map.Entry<String, String> entry : dic.entrySet()) {
                    k = entry.getKey();
                    v = entry.getValue();
                    switch (k) {
                        case "sn":
                            String index = Base93.getDecodeNumber(v);
                            m.sortKey = index;
                            break;
                        // 以下价格与数量只做解码计算，结果未保存
                        case "p":
                            DecimalUtils.DoPrecision(Base93.getDecodeNumber(v), q.basePrice, q.scale);
                            break;
                        case "t":
                            // Pads the decoded time to eight digits; for example 93000 becomes
                            // 00093000.
                            m.time = String.format(Locale.CHINA, "%08d", Long.parseLong(Base93.getDecodeNumber(v)));
                            break;
                        case "q":
                            DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(v), q.basePrice, q.scale);
                            break;
                        case "f":

                            break;
                    }
                }
            }
            items.add(m);
        }
        //按照顺序号排序
        if (items.size() != 0) Collections.sort(items, new FiveDayItemComparator(this));

        // code must contain "_e", otherwise substring throws. The result is read back from
        // TickEtCache after put, so the size check and dispatch see the cache's list for that key.
        String cacheKey = code.substring(0, code.indexOf("_e"));
        TickEtCache.InstanceHolder.INSTANCE.put(cacheKey, items);
        FiveDayChartResult result = TickEtCache.InstanceHolder.INSTANCE.get(cacheKey);
        // 缓存条数达到上限时才分发
        if (result.items.size() == TickEtCache.InstanceHolder.INSTANCE.limit)
            dispatch(10, result);

    }


}
