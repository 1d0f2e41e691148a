/*
 * Covers several quote models. Short-thread rows are decoded from a written reply, and a fund
 * quote reply is turned into a quote list. It also checks the side text a deal flag gives, how the
 * market tree creates and finds entries, and the parcel round trip of a market and of an
 * order-quantity item, along with that item's clone.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import app.callback.BaseResponse;
import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.quote.core.model.OneDayChartItem;
import app.quote.request.DefaultRequest;
import app.quote.request.QuoteResponseParser;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote models: decoding reply rows, the deal side rule, the market tree, parcelling. */
@RunWith(RobolectricTestRunner.class)
public class QuoteModelsTest {

    @Test
    public void shortThreadRowsDecodeFromAWrittenReply() {
        PacketWriter w = new PacketWriter(2977);
        w.writeString("SH600000");
        w.writeString("浦发银行");
        w.writeInt(93005);
        w.writeByte(3);
        w.writeInt(1200);
        w.writeInt(145959);
        w.writeByte(1);
        w.writeInt(7);
        // Both rows are in one body. decode2977 reads code, name, time, type and volume, and then
        // decode2976 carries on from the same reader.
        PacketReader r = new PacketReader(w.toByteArray());

        ShortThreadVo market = new ShortThreadVo();
        market.decode2977(r);
        ShortThreadVo own = new ShortThreadVo();
        own.decode2976(r);

        assertEquals("SH600000", market.code);
        assertEquals("浦发银行", market.name);
        // The time 93005 is expected as "09:30". It gets a leading zero and loses its seconds.
        assertEquals("09:30", market.time);
        assertEquals(3, market.type);
        assertEquals(1200, market.vol);
        // A 2976 row carries no code, so code stays null. Its time 145959 is cut to "14:59", not
        // rounded.
        assertNull(own.code);
        assertEquals("14:59", own.time);
        assertEquals(7, own.vol);
    }

    @Test
    public void aFundQuoteReplyKeepsItsBookWhicheverLevelComesFirst() {
        ArrayList<BaseResponse> replies = new ArrayList<>();
        QuoteResponseParser parser = new QuoteResponseParser(new DefaultRequest(), new ResponseListener2() {
            @Override
            public void onSuccess(BaseResponse data) {
                replies.add(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The exchange "gi" is appended to the object name, so "ABC" becomes the symbol "ABC.gi".
        Message2 reply = new Message2();
        reply.exchange = "gi";
        // Level 2 comes before level 1 in the JSON, yet the book is expected in level order.
        reply.market = "{\"RespData\":[{\"Obj\":\"ABC\",\"XiaoShuWei\":\"2\","
                + "\"WeiTuoMaiRuJia2\":\"1.01\",\"WeiTuoMaiRuJia1\":\"1.02\"}]}";
        parser.onMessage(reply);

        // The reply is read straight after onMessage returns, so the listener must be called
        // within that call.
        QuoteListResponse response = (QuoteListResponse) replies.get(0);
        assertEquals("ABC.gi", response.quotes.get(0).symbol);
        assertEquals(Arrays.asList("1.02", "1.01"), response.quotes.get(0).buyPrices);
    }

    @Test
    public void theDealFlagGivesTheSide() {
        OneDayChartItem item = new OneDayChartItem();
        // applyField("1") gives the buy side "B". Later, setFlag with "0" or null clears the side
        // to "".
        item.applyField("1");
        assertEquals("B", item.side);
        item.setFlag("S");
        assertEquals("S", item.side);
        item.setFlag("0");
        assertEquals("", item.side);
        item.setFlag(null);
        assertEquals("", item.side);
    }

    @Test
    public void theMarketTreeMakesOneEntryPerNameAndKnowsOnlyMadeOnes() {
        MarketManager m = new MarketManager();
        // The lookup by name finds nothing until getMarketVo has created the entry. After that,
        // both calls return that one object.
        assertNull(m.getMarketVoByName("创业板"));
        MarketVo first = m.getMarketVo("创业板");
        assertSame(first, m.getMarketVo("创业板"));
        assertSame(first, m.getMarketVoByName("创业板"));
        // An entry made by name alone has id -1.
        assertEquals(-1, first.getId());
        m.getChildList("沪深市场").add(first);
        // Adding a child to an entry's list is what makes it a menu. 创业板 got no children, so its
        // list is empty.
        assertEquals(true, m.getMarketVo("沪深市场").isMenu());
        assertEquals(0, m.getChildList("创业板").size());
    }

    @Test
    public void parcelsCarryTheMarketAndCopiesOfTheQueues() {
        MarketVo vo = new MarketVo("上市初期", false, true, 82);
        vo.setCurrentChild(2);
        Parcel p = Parcel.obtain();
        vo.writeToParcel(p, 0);
        // Rewinds the parcel so reading starts at the first written value.
        p.setDataPosition(0);
        MarketVo back = MarketVo.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("上市初期", back.getName());
        assertEquals(82, back.getId());
        assertEquals(2, back.getCurrentChild());

        OrderQuantityItem q = new OrderQuantityItem();
        q.keys = new ArrayList<>(Arrays.asList("1", "2"));
        q.quantities = new ArrayList<>(Arrays.asList("300", "500"));
        // The clone gets its own quantities list. Setting its first item to "0" leaves the
        // original's "300" in place.
        OrderQuantityItem copy = (OrderQuantityItem) q.clone();
        copy.quantities.set(0, "0");
        assertNotSame(q.quantities, copy.quantities);
        assertEquals("300", q.quantities.get(0));
        Parcel p2 = Parcel.obtain();
        q.writeToParcel(p2, 0);
        p2.setDataPosition(0);
        OrderQuantityItem read = OrderQuantityItem.CREATOR.createFromParcel(p2);
        p2.recycle();
        assertEquals(q.keys, read.keys);
        assertEquals(q.quantities, read.quantities);
    }
}
