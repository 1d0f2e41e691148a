package app.quote.parse;

import static org.junit.Assert.assertEquals;

import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.dns.hosts.Message2;
import app.quote.net.line.OHLCResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An after-hours K-line reply: its bars become items, with or without the price block. */
@RunWith(RobolectricTestRunner.class)
public class KlineParserTest {

    @Test
    public void aReplyWithoutThePriceBlockKeepsItsBars() {
        TradingSession session = new TradingSession();
        session.afterTradingRanges = new String[][]{{"1505", "1530"}};
        TradingHours.sessionCache.put("SHKP", session);
        Message2 message = new Message2();
        // one bar: volume 2, time 3, both in Base93
        message.market = "#\u0002$";

        OHLCResult result = KlineParser.parseKlineResponse(message, "SH688001", "SHKP", "1");

        assertEquals(1, result.items.size());
        assertEquals("3", result.items.get(0).date);
    }
}
