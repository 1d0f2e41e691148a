/*
 * Builds one-day chart items from pushed updates, keeps them in TickL2Cache and dispatches the
 * cached result with type 4 when its size matches the cache limit. Each comma-separated piece
 * becomes a field map via parseFields and then one OneDayChartItem. In that item f goes to
 * applyField, p is formatted by basePrice and scale, t becomes an eight-digit time, q is scaled as
 * an amount and i becomes the sortKey. Items are sorted by sortKey before caching, and other types
 * and the clear flag go to the next handler.
 */
package app.quote.chart;

import app.cache2.TickL2Cache;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.OneDayChartItem;
import app.data.OneDayChartResult;
import app.quote.core.model.QuoteRecord;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//------------------------- 一天分时图 -------------------------

public class IntradayChartPushHandler extends ChainedHandler {
    public IntradayChartPushHandler(int messageType) {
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
        ArrayList<OneDayChartItem> items = new ArrayList<OneDayChartItem>(deltas.size());
        for (HashMap<String, String> dic : deltas) {
            OneDayChartItem m = new OneDayChartItem();
            // Every item takes the code prefix before "_t"; a code without "_t" makes substring
            // throw.
            m.code = code.substring(0, code.indexOf("_t"));//目前单次code为同一个
            if (!dic.isEmpty()) {
                String k, v;
                for (Map.Entry<String, String> entry : dic.entrySet()) {
                    k = entry.getKey();
                    v = entry.getValue();
                    switch (k) {
                        case "f":
                            m.applyField(v);
                            break;
                        case "p":
                            m.price = DecimalUtils.DoPrecision(Base93.getDecodeNumber(v), q.basePrice, q.scale);
                            break;
                        case "t":
                            String deformatted = Base93.getDecodeNumber(v);
                            // A decoded time that is not a valid long throws NumberFormatException
                            // and aborts the whole message. A valid one is padded, so 93000
                            // becomes 00093000.
                            long lv = Long.parseLong(deformatted);
                            m.time = String.format(Locale.CHINA, "%08d", lv);
                            break;
                        case "q":
                            m.amount = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(v), q.basePrice, q.scale);
                            break;
                        case "i":
                            String index = Base93.getDecodeNumber(v);
                            m.sortKey = index;
                            break;
                    }
                }
            }
            items.add(m);
        }
        //按照顺序号排序
        if (items.size() != 0) Collections.sort(items, new OneDayItemBySortKeyComparator(this));

        // The same "_t" prefix keys the cache, and the result is read back after put, so the size
        // check uses the cached list.
        String cacheKey = code.substring(0, code.indexOf("_t"));
        TickL2Cache.InstanceHolder.INSTANCE.put(cacheKey, items);
        OneDayChartResult result = TickL2Cache.InstanceHolder.INSTANCE.get(cacheKey);
        // 缓存条数达到上限时才分发
        if (result.items.size() == TickL2Cache.InstanceHolder.INSTANCE.limit)
            dispatch(4, result);
    }
}
