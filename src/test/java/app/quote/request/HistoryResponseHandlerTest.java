/*
 * Feeds one HistoryResponseHandler two JSON replies in turn and checks what reaches onSuccess. The
 * first reply's "head" names the columns, and its one row's "Data" column holds a single bar whose
 * fifth value is read as the close and sixth as the volume. The second reply has an empty "data"
 * array and is answered with null rather than an empty response.
 */
package app.quote.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.callback.BaseResponse;
import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A K-line history reply: the bars of its "Data" column become OHLC items, a reply without data none. */
@RunWith(RobolectricTestRunner.class)
public class HistoryResponseHandlerTest {

    @Test
    public void theDataColumnsBarsBecomeItemsWithTheirTimeCutToTheFormat() {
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
        // The pattern "yyyyMMdd" is 8 characters long, so the bar time "20261214150000" is
        // expected cut to "20261214".
        HistoryResponseHandler handler = new HistoryResponseHandler(new KlineRequest(), listener, "yyyyMMdd");
        Message2 msg = new Message2();
        msg.market = "{\"head\":[\"Obj\",\"Data\"],\"data\":[[\"SH600000\",[[\"20261214150000\",\"10.1\",\"10.5\",\"9.9\",\"10.3\",\"1200\"]]]]}";
        handler.onMessage(msg);
        // The same Message2 is reused; the first reply has already been handled when its body is
        // replaced.
        msg.market = "{\"head\":[\"Obj\",\"Data\"],\"data\":[]}";
        handler.onMessage(msg);

        OhlcFqResponse first = (OhlcFqResponse) replies.get(0);
        assertEquals(1, first.ohlcItems.size());
        assertEquals("20261214", first.ohlcItems.get(0).date);
        assertEquals("10.3", first.ohlcItems.get(0).close);
        assertEquals("1200", first.ohlcItems.get(0).volume);
        // Index 1 holds a null: the handler called onSuccess with null for the empty reply.
        assertNull(replies.get(1));
    }
}
