package app.quote.parse;

import static org.junit.Assert.assertEquals;

import app.callback.QuoteListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quote list reply: each record becomes a quote, each extra row a snapshot. */
@RunWith(RobolectricTestRunner.class)
public class QuoteParserTest {

    @Test
    public void anExtraRowWithFewerColumnsThanAskedIsKept() {
        // every field asked (-1); the record's extra row holds two columns only
        QuoteListResponse resp = QuoteParser.parseBasicQuote(new int[]{-1}, new int[]{-1}, "SH600000\u00011\u00022");

        assertEquals(1, resp.quotes.size());
        assertEquals(1, resp.snapshots.size());
    }
}
