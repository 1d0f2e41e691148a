/*
 * Turns tick-restore messages for "_te" topics into sorted OneDayChartItem lists and publishes
 * them once the cache holds a full set. A message of this handler's type is split into
 * comma-separated records, and each record is parsed into short key-value fields. Known keys fill
 * an item's flag, price, time, volume and index, using the topic's QuoteRecord for market scaling.
 * The sorted items are stored in TickRestoreCache under the bare code and dispatched with code 11
 * only when the cached report reaches the expected size; other messages pass to the next handler.
 */
package app.quote.chart;

import app.cache2.TickRestoreCache;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.OneDayChartItem;
import app.quote.core.model.QuoteRecord;
import app.data.ReportData;

import com.drateto.core.QuoteItem;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TickRestoreHandler extends ChainedHandler {
    public TickRestoreHandler(int i) {
        super(i);
    }

    @Override
    public void handle(String topic, String payload, int type) {
        // A "clear=true" payload is not parsed here even when the type matches; it goes on to the
        // next handler.
        if (handlerType == type && !"clear=true".equals(payload)) {
            ConcurrentHashMap<String, QuoteRecord> quotes = createCache();
            // Prices and volumes need the topic's market and subtype, so a topic with no cached
            // QuoteRecord is dropped without reaching the next handler.
            if (quotes.get(topic) == null) {
                return;
            }
            String[] parts = payload.split(",");
            ArrayList fieldMaps = new ArrayList(parts.length);
            for (String part : parts) {
                fieldMaps.add(parseFields(part));
            }
            ArrayList items = new ArrayList(fieldMaps.size());
            Iterator it = fieldMaps.iterator();
            while (it.hasNext()) {
                HashMap fields = (HashMap) it.next();
                OneDayChartItem oneDayChartItem = new OneDayChartItem();
                // The code is the topic text before "_te", e.g. topic 600000_te gives 600000.
                // Without "_te", indexOf returns -1 and substring throws.
                oneDayChartItem.code = topic.substring(0, topic.indexOf("_te"));
                // A record with no fields still yields an item carrying only the code.
                if (!fields.isEmpty()) {
                    QuoteRecord quoteRecord = quotes.get(topic);
                    for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        int fieldIndex = -1;
                        // The key is matched by String.hashCode and then confirmed with equals.
                        // One-letter keys hash to their character code ("f" 102, "i" 105, "p" 112,
                        // "q" 113, "t" 116), and two-letter keys to 31 times the first character
                        // plus the second, e.g. "bn" is 98*31+110 = 3148. Unknown keys leave
                        // fieldIndex at -1 and match no case.
                        int hashCode = key.hashCode();
                        if (hashCode != 102) {
                            if (hashCode != 105) {
                                if (hashCode != 116) {
                                    if (hashCode != 3148) {
                                        if (hashCode != 3151) {
                                            if (hashCode != 3551) {
                                                if (hashCode != 3554) {
                                                    if (hashCode != 112) {
                                                        if (hashCode == 113 && key.equals("q")) {
                                                            fieldIndex = 3;
                                                        }
                                                    } else if (key.equals("p")) {
                                                        fieldIndex = 1;
                                                    }
                                                } else if (key.equals("oq")) {
                                                    fieldIndex = 8;
                                                }
                                            } else if (key.equals("on")) {
                                                fieldIndex = 6;
                                            }
                                        } else if (key.equals("bq")) {
                                            fieldIndex = 7;
                                        }
                                    } else if (key.equals("bn")) {
                                        fieldIndex = 5;
                                    }
                                } else if (key.equals("t")) {
                                    fieldIndex = 2;
                                }
                            } else if (key.equals("i")) {
                                fieldIndex = 4;
                            }
                        } else if (key.equals("f")) {
                            fieldIndex = 0;
                        }
                        switch (fieldIndex) {
                            case 0:
                                oneDayChartItem.setFlag(value);
                                break;
                            case 1:
                                // The Base93 text is decoded to a number string, which DoPrecision
                                // then scales by the record's market and subtype.
                                oneDayChartItem.price = DecimalUtils.DoPrecision(Base93.getDecodeNumber(value), quoteRecord.market, quoteRecord.subtype);
                                break;
                            case 2:
                                String decodeNumber = Base93.getDecodeNumber(value);
                                Locale locale = Locale.CHINA;
                                // Pads the decoded time to eight digits, e.g. 93000 becomes
                                // 00093000.
                                oneDayChartItem.time = String.format(locale, "%08d", Long.valueOf(Long.parseLong(decodeNumber)));
                                break;
                            case 3:
                                // Volume is the decoded number divided by the volume unit for the
                                // record's market and subtype.
                                oneDayChartItem.volume = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(value), quoteRecord.market, quoteRecord.subtype);
                                break;
                            case 4:
                                oneDayChartItem.index = Base93.getDecodeNumber(value);
                                break;
                            case 5:
                                Base93.getDecodeNumber(value);
                                break;
                            case 6:
                                Base93.getDecodeNumber(value);
                                break;
                            case 7:
                                DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(value), quoteRecord.market, quoteRecord.subtype);
                                break;
                            case 8:
                                DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(value), quoteRecord.market, quoteRecord.subtype);
                                break;
                        }
                    }
                }
                items.add(oneDayChartItem);
            }
            if (items.size() != 0) {
                // Sorting is skipped for an empty list, which is still stored below.
                Collections.sort(items, new IntradayItemByGComparator(this));
            }
            String code = topic.substring(0, topic.indexOf("_te"));
            // Stores this batch under the bare code, then reads the cached report back to compare
            // its item count with the expected size.
            TickRestoreCache.InstanceHolder.INSTANCE.put(code, items);
            ReportData report = TickRestoreCache.InstanceHolder.INSTANCE.get(code);
            // Until the counts match, nothing is dispatched and the message does not go on to the
            // next handler either.
            if (report.items.size() != TickRestoreCache.InstanceHolder.INSTANCE.expectedSize) {
                return;
            }
            dispatch(11, report);
            return;
        }
        // Messages of another type, and clear payloads, go down the chain; when next is null the
        // message stops here.
        ChainedHandler chainedHandler = this.next;
        if (chainedHandler != null) {
            chainedHandler.handle(topic, payload, type);
        }
    }
}
