/*
 * Plain JUnit checks of Base93 number decoding and of two tick caches, with ticks built by a
 * helper that sets only each item's index.
 */
package app.cache2;

import static org.junit.Assert.assertEquals;

import app.quote.core.model.OneDayChartItem;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QuoteCachesTest {

    @Test
    public void feedNumbersDecodeFromBase93() {
        // '!' is 0, '"' is 1; the sign stands in front.
        assertEquals("0", Base93.getDecodeNumber("!"));
        // Two digits: '"' then '!' gives 1 × 93 + 0 = 93; after the minus sign, '""' gives 1 × 93
        // + 1 = 94.
        assertEquals("93", Base93.getDecodeNumber("\"!"));
        assertEquals("-94", Base93.getDecodeNumber("-\"\""));
        // Text holding no digits, and empty text, come back as they are.
        assertEquals("", Base93.getDecodeNumber(""));
        assertEquals("a b", Base93.getDecodeNumber("a b"));
    }

    @Test
    public void levelTwoTicksKeepTheLatestLimit() {
        TickL2Cache cache = new TickL2Cache();
        // With a limit of 2, three ticks put in two calls keep the newest two, 2 and 3, so the
        // second put adds to the list rather than replacing it.
        cache.limit = 2;
        cache.put("600000.sh", ticks("1", "2"));
        cache.put("600000.sh", ticks("3"));
        List<OneDayChartItem> items = cache.get("600000.sh").items;
        assertEquals(2, items.size());
        assertEquals("2", items.get(0).index);
        assertEquals("3", items.get(1).index);
        cache.removeAll(new String[]{"600000.sh"});
        // After removeAll, get still returns an object, whose item list is empty rather than null.
        assertEquals(0, cache.get("600000.sh").items.size());
    }

    @Test
    public void restoredTicksReportOnlyTheirOwnCode() {
        TickRestoreCache cache = new TickRestoreCache();
        cache.put("600000.sh", ticks("1"));
        assertEquals(1, cache.get("600000.sh").items.size());
        // A code that was never put also comes back with an empty list.
        assertEquals(0, cache.get("000001.sz").items.size());
    }

    private static List<OneDayChartItem> ticks(String... indexes) {
        List<OneDayChartItem> list = new ArrayList<>();
        for (String index : Arrays.asList(indexes)) {
            OneDayChartItem item = new OneDayChartItem();
            item.index = index;
            list.add(item);
        }
        return list;
    }
}
