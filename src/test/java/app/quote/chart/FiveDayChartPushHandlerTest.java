package app.quote.chart;

import static org.junit.Assert.assertEquals;

import app.cache2.TickEtCache;
import app.dns.hosts.ChartSubscriptionManager;
import app.quote.core.model.QuoteRecord;
import app.quote.model.DetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed detail row becomes a cached item with its sequence number and its time. */
@RunWith(RobolectricTestRunner.class)
public class FiveDayChartPushHandlerTest {

    @Test
    public void aPushedRowKeepsItsSequenceNumberAndTime() {
        ChartSubscriptionManager.getInstance().subscriptions.put("SH600000_e", new QuoteRecord());
        // sn 1 and t 13000000, both in Base93
        new FiveDayChartPushHandler(10).handle("SH600000_e", "sn\u0002\"\u0003t\u000221&z", 10);

        DetailItem item = TickEtCache.InstanceHolder.INSTANCE.get("SH600000").items.get(0);
        assertEquals("1", item.sortKey);
        assertEquals("13000000", item.time);
    }
}
