package app.dns.hosts;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main-thread push handler hands each pushed snapshot to the quote push listeners. */
@RunWith(RobolectricTestRunner.class)
public class QuoteManagerTest {

    @Test
    public void aSnapshotWithoutAQuoteReachesTheQuoteListener() {
        QuoteManager manager = QuoteManager.getInstance();
        List<Object> seen = new ArrayList<>();
        manager.pushListeners.put("IPush", (QuoteManager.PushListener) (quote, buys, sells) -> seen.add(String.valueOf(quote)));
        try {
            manager.pushHandler.handleMessage(Message.obtain(manager.pushHandler, 1,
                    new ChartSubscriptionManager.OrderSnapshot(null, new ArrayList<>(), new ArrayList<>())));
            assertEquals(List.of("null"), seen);
        } finally {
            manager.pushListeners.remove("IPush");
        }
    }
}
