/*
 * Checks, under Robolectric, rules that the quote screens depend on. It covers the shipped market
 * tree's entries, how the chart fragment stores a minute reply, and how the home news view routes
 * a self stock quote reply and drops its request when there are no self stocks. It also covers how
 * a hidden self stock column is left out, and how big order minute data is asked for and turned
 * into chart series. The reply tests build their bytes with PacketWriter, or use plain arrays, and
 * pass them straight to the handler.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.push.PushClient;

import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.delegate.view.SelfStockNewsView;
import com.android.dazhihui.ui.model.stock.JsonNewsItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.ZhuBiDataVo;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the quote jobs rest on: the market tree, the minute reply, the home page's self stock news. */
@RunWith(RobolectricTestRunner.class)
public class QuoteRulesTest {

    @Test
    public void theShippedMarketTreeGivesThePagesAndScreensTheirMarkets() {
        MarketManager manager = MarketManager.get();
        // 综合 must have exactly three children, and its second, 创业板, keeps id 25, so a change to
        // the shipped tree fails here.
        ArrayList<MarketVo> overall = manager.getChildList("综合");
        assertEquals(3, overall.size());
        assertEquals("创业板", overall.get(1).getName());
        assertEquals(25, overall.get(1).getId());
        assertTrue(manager.getMarketVo("沪深市场").isMenu());
        // the ChiNext and STAR pages open child 1 and 3 of 沪深市场, and the 4th entry of 决策 as a menu
        assertEquals("创业板", manager.getChildList("沪深市场").get(1).getName());
        assertEquals(72, manager.getChildList("沪深市场").get(3).getId());
        // The fourth child of 决策 is itself a menu, so its name is looked up again as a parent to
        // reach 科创板 as its third child.
        MarketVo fast = manager.getChildList("决策").get(3);
        assertTrue(fast.isMenu());
        assertEquals("科创板", manager.getChildList(fast.getName()).get(2).getName());
    }

    @Test
    public void anUncompressedMinuteReplyIsStored() {
        StockChartFragment fragment = new StockChartFragment();
        fragment.stockVo = new StockVo("PFYH", "SH600000", 1, false);
        PacketWriter reply = new PacketWriter();
        // The header is three zero bytes and a zero short, then the short 2, which matches both
        // the number of rows the loop writes and the min length asserted below.
        reply.writeByte(0);
        reply.writeByte(0);
        reply.writeByte(0);
        reply.writeShort(0);
        reply.writeShort(2);
        // Each row is four ints; for i = 1 the first two are 931 and 1051, read back below as
        // minData[1][0] and minData[1][1].
        for (int i = 0; i < 2; i++) {
            reply.writeInt(930 + i);
            reply.writeInt(1050 + i);
            reply.writeInt(100 * (i + 1));
            reply.writeInt(1049);
        }
        fragment.onMinDataReceived(reply.toByteArray(), new Packet(2942, (byte) 0));
        int[][] minData = fragment.stockVo.getMinData();
        assertNotNull(minData);
        assertEquals(2, fragment.stockVo.getMinLength());
        assertEquals(931, minData[1][0]);
        assertEquals(1051, minData[1][1]);
    }

    @Test
    public void selfStockNewsQuotesGoToTheirViewAndNoSelfStocksDropOnlyItsRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelfStockNewsView view = new SelfStockNewsView(activity, null);
        // The JSON has no change field, so getZf starts at the placeholder "--", which only a
        // forwarded reply replaces.
        JsonNewsItem item = new Gson().fromJson("{\"stockcode\":\"SH600000\",\"title\":\"t\"}", JsonNewsItem.class);
        assertEquals("--", item.getZf());
        view.newsItems.add(item);
        view.autoRequest = new ScreenRequest();
        HomeNewsView news = new HomeNewsView(activity);
        news.selfStockViews = new SelfStockNewsView[] {view};

        PacketWriter data = new PacketWriter();
        // After four shorts and the code and name strings come two bytes and six ints; the first
        // int, 1000, and the third, 1100, give (1100 - 1000) / 1000 = +10.00%.
        data.writeShort(107);
        data.writeShort(0);
        data.writeShort(0);
        data.writeShort(1);
        data.writeString("SH600000");
        data.writeString("PFYH");
        data.writeByte(2);
        data.writeByte(1);
        data.writeInt(1000);
        data.writeInt(0);
        data.writeInt(1100);
        data.writeInt(0);
        data.writeInt(0);
        data.writeInt(0);
        Packet reply = new Packet(2955, (byte) 0);
        reply.setPayload(data.toByteArray());
        // A reply to a request that no view owns is refused and leaves the item alone; only the
        // view's autoRequest is forwarded.
        assertFalse(news.forwardSelfStockReply(new ScreenRequest(), reply));
        assertTrue(news.forwardSelfStockReply(view.autoRequest, reply));
        assertEquals("+10.00%", item.getZf());

        HomeFragment home = new HomeFragment();
        ScreenRequest other = new ScreenRequest();
        home.registRequestListener(other);
        home.registRequestListener(view.autoRequest);
        // The self stock list is a shared singleton, so it is copied, emptied for the call and
        // refilled in finally, even if the call throws.
        ArrayList<SelfStock> kept = new ArrayList<>(SelfSelectedStockManager.getInstance().selfStocks);
        SelfSelectedStockManager.getInstance().selfStocks.clear();
        try {
            view.requestSelfStockNews(home);
        } finally {
            SelfSelectedStockManager.getInstance().selfStocks.addAll(kept);
        }
        // With no self stocks, only the view's autoRequest leaves the home adapter; the other
        // registered request stays.
        assertTrue(home.requestAdapter.requests.contains(other));
        assertFalse(home.requestAdapter.requests.contains(view.autoRequest));
    }

    /** On channel 8650 a self stock news column the channel does not show is left out, and the home news view still builds. */
    @Test
    public void aSelfStockColumnThatChannel8650LeavesOutLeavesNoEmptySlot() throws Exception {
        // broker_id sits in the shared AppConfig, so finally clears it or later tests would run as
        // channel 8650.
        AppConfig.set("broker_id", "8650");
        try {
            HomeNewsView news = new HomeNewsView(Robolectric.buildActivity(Activity.class).setup().get());
            // The single column, keyed 9, is one this channel hides, so the array must come out
            // with length 0 rather than holding a null entry.
            news.bindNews(new JSONObject("{\"9\":{\"name\":\"自选\",\"type\":1,\"showver\":2,\"moreurl\":\"\"}}"));
            assertEquals(0, news.selfStockViews.length);
        } finally {
            AppConfig.set("broker_id", null);
        }
    }

    @Test
    public void theBigOrderMinutesAreAskedOfThePushChannelAndTheirReplyIsDrawnAsTheCodeReadsIt() {
        StockVo index = new StockVo("上证指数", "SH000001", 0, false);
        // A one-element array lets the lambda count redraws; one callback below must give exactly
        // one.
        int[] redraws = {0};
        index.setACEDataListener(() -> redraws[0]++);
        index.getACEData();
        // getACEData leaves its request in PushClient's aceRequest, where the test checks the URL
        // and drives the callback directly.
        PushClient.DataRequest request = PushClient.getInstance().aceRequest;
        assertTrue(request.getRequestUrl().startsWith("/zhubi/min?obj=SH000001&field=DaDanMaiRuE,DaDanMaiChuE"));
        ZhuBiDataVo reply = new ZhuBiDataVo();
        // The second column less the third gives each minute's net, 5 - 2 = 3 and then 1 - 3 = -2;
        // mDKZH column 0 holds the running total 3 then 1, column 1 the net, and the maximum total
        // is 3.
        reply.mData = new double[][]{{930, 5, 2}, {931, 1, 3}};
        ArrayList<ZhuBiDataVo> replies = new ArrayList<>();
        replies.add(reply);
        request.onCallBack(replies);
        // an index: the accumulated net amount and the minute's net
        assertEquals(3f, index.mZhuBiDataVo.mDKZH[0][0], 0);
        assertEquals(1f, index.mZhuBiDataVo.mDKZH[1][0], 0);
        assertEquals(-2f, index.mZhuBiDataVo.mDKZH[1][1], 0);
        assertEquals(3f, index.mZhuBiDataVo.maxZiJinLeiJi, 0);
        assertEquals(1, redraws[0]);
        // a stock: the buy ratio less the sell ratio, its range holding the ±0.05 lines
        StockVo stock = new StockVo("浦发银行", "SH600000", 1, false);
        // 0.3 - 0.1 = 0.2, yet minDuoKong still reaches -0.05 although no value is negative.
        stock.setZhuBiData(new double[][]{{930, 0.3, 0.1, 9}});
        assertEquals(0.2f, stock.mZhuBiDataVo.mDKZH[0][0], 1e-6);
        assertEquals(-0.05f, stock.mZhuBiDataVo.minDuoKong, 0);
        // Cancelling must clear the singleton's aceRequest.
        index.cancelACEData();
        assertNull(PushClient.getInstance().aceRequest);
    }
}
