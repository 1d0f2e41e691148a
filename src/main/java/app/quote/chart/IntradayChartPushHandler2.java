/*
 * Parses pushed intraday-chart updates into IntradayChartItem objects, stores them in TickCache
 * under the code prefix before "_ti" and dispatches the cached result with type 2 when its size
 * equals the cache limit. Each comma-separated piece becomes a field map via parseFields: f goes
 * to applyField, p is formatted by basePrice and scale, t becomes an eight-digit time and q an
 * amount. The i field is either a raw pair or an encoded number. Items are not sorted, so they
 * stay in message order.
 */
package app.quote.chart;

import android.text.TextUtils;

import app.cache2.TickCache;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.IntradayChartItem;
import app.data.IntradayChartResult;
import app.quote.core.model.QuoteRecord;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IntradayChartPushHandler2 extends ChainedHandler {
    public IntradayChartPushHandler2(int i) {
        super(i);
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
        ArrayList<IntradayChartItem> items = new ArrayList<>(deltas.size());
        for (HashMap<String, String> dic : deltas) {
            IntradayChartItem m = new IntradayChartItem();
            // Needs "_ti" in code; otherwise substring throws.
            m.code = code.substring(0, code.indexOf("_ti"));//目前单次code为同一个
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
                            long lv = Long.parseLong(deformatted);
                            m.time = String.format(Locale.CHINA, "%08d", lv);
                            break;
                        case "q":
                            m.amount = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(v), q.basePrice, q.scale);
                            break;
                        case "i":
                            // 形如 "左|右" 时拆成两部分，否则按编码数字解码
                            if (!TextUtils.isEmpty(v) && v.contains("|")) {
                                String[] splits = v.split("\\|");
                                // Any other split, such as "1|2|3", skips only this field:
                                // continue moves on to the next map entry and the item is still
                                // added.
                                if (splits.length != 2) continue;

                                String i = splits[0];
                                String vol = splits[1];
                                m.leftPart = i;
                                m.rightPart = vol;
                                m.extra = vol;
                            } else {
                                // Values without | are decoded like the other numeric fields, and
                                // leftPart and rightPart stay unset.
                                m.extra = Base93.getDecodeNumber(v);
                            }
                            break;
                    }
                }
            }
            items.add(m);
        }

        // The result is read back from TickCache after put, so the size check uses the cache's
        // list for this key.
        String cacheKey = code.substring(0, code.indexOf("_ti"));
        TickCache.InstanceHolder.INSTANCE.put(cacheKey, items);
        IntradayChartResult result = TickCache.InstanceHolder.INSTANCE.get(cacheKey);
        // 缓存条数达到上限时才分发
        if (result.items.size() == TickCache.InstanceHolder.INSTANCE.limit)
            dispatch(2, result);
    }
}
