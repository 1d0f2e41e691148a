/*
 * Calls BarMergeTask.onMessage with an empty Message2, so the reply supplies no bars, and checks
 * the OhlcFqResponse passed to onSuccess. For the monthly period the live QuoteItem still yields
 * one bar; for the five-minute period with nothing cached the task answers with an empty list
 * rather than staying silent or failing.
 */
package app.quote.request;

import static org.junit.Assert.assertEquals;

import app.callback.BaseResponse;
import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dortetra.DorteTra;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A K-line reply: the live quote's bar is appended after the bars the reply gives; a reply with no bars still answers. */
@RunWith(RobolectricTestRunner.class)
public class BarMergeTaskTest {

    @After
    public void forget() {
        // Both periods' cached bars for "SHTEST" live in the DorteTra singleton, so they are
        // emptied after every test to keep one test's bars out of the next.
        DorteTra.getInstance().putBars("monthk", "SHTEST", new CopyOnWriteArrayList<OHLCItem>());
        DorteTra.getInstance().putBars("m5", "SHTEST", new CopyOnWriteArrayList<OHLCItem>());
    }

    @Test
    public void theQuotesBarFollowsTheReply() {
        // Every success answer is kept in arrival order; only the first is read.
        List<BaseResponse> replies = new ArrayList<>();
        ResponseListener2 listener = new ResponseListener2() {
            @Override
            public void onSuccess(BaseResponse data) {
                replies.add(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        QuoteItem quote = new QuoteItem();
        quote.symbol = "SHTEST";
        // The first 8 characters, "20261215", are expected as the bar's date and the remaining
        // "093000" as its time of day.
        quote.datetime = "20261215093000";
        quote.openPrice = "10.00";
        quote.highPrice = "10.60";
        quote.lowPrice = "9.80";
        quote.lastPrice = "10.40";
        // A "--" volume is expected to come out as "0" in the bar.
        quote.volume = "--";
        new BarMergeTask(new KlineLoader(), "monthk", "SHTEST", quote, "SHTEST", 0, "", "", listener).onMessage(new Message2());

        OhlcFqResponse response = (OhlcFqResponse) replies.get(0);
        // The reply gave no bars, so the only bar is the one built from the quote, with lastPrice
        // "10.40" as its close.
        assertEquals(1, response.ohlcItems.size());
        OHLCItem bar = response.ohlcItems.get(0);
        assertEquals("20261215", bar.date);
        assertEquals("093000", bar.timeOfDay);
        assertEquals("10.40", bar.close);
        assertEquals("0", bar.volume);
    }

    @Test
    public void aMinutePeriodWithNoBarsYetIsAnsweredWithNone() {
        List<BaseResponse> replies = new ArrayList<>();
        ResponseListener2 listener = new ResponseListener2() {
            @Override
            public void onSuccess(BaseResponse data) {
                replies.add(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        QuoteItem quote = new QuoteItem();
        quote.symbol = "SHTEST";
        // This quote carries only a symbol, no prices or time.
        new BarMergeTask(new KlineLoader(), "m5", "SHTEST", quote, "SHTEST", 0, "", "", listener).onMessage(new Message2());

        // The answer is an empty list, not null and not an error.
        assertEquals(0, ((OhlcFqResponse) replies.get(0)).ohlcItems.size());
    }
}
