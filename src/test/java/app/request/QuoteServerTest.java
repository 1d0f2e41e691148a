package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.dravotec.ui.SanbanScreen;
import app.format.AppConfig;
import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.QuoteServer;

/** The quote screens' requests answered by the quote server stand-in, read by the screens' own readers. */
@RunWith(RobolectricTestRunner.class)
public class QuoteServerTest {
    QuoteServer server;
    final List<SelfStock> browsed = new ArrayList<>();
    final List<NetworkManager.HubListener> hubListeners = new ArrayList<>();
    final List<NetworkManager.StateListener> stateListeners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = serve();
        browsed.addAll(SelfSelectedStockManager.getInstance().browseStocks);
        hubListeners.addAll(NetworkManager.getInstance().hubListeners);
        stateListeners.addAll(NetworkManager.getInstance().stateListeners);
    }

    @After
    public void tearDown() {
        // the screens started here stay listening to the network: they are let go of
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        NetworkManager.getInstance().stateListeners.retainAll(stateListeners);
        AppConfig.getInstance().stockList.clear();
        SelfSelectedStockManager.getInstance().browseStocks.clear();
        SelfSelectedStockManager.getInstance().browseStocks.addAll(browsed);
        stop(server);
    }

    /** The quote server stand-in, started, with the app's quote host pointed at it. */
    public static QuoteServer serve() throws Exception {
        NetworkManager.getInstance().cancelAll(); // no request an earlier test left waits on the channels to take this one's replies
        QuoteServer server = QuoteServer.start();
        AppConfig.set("quote_hosts", "127.0.0.1:" + server.port);
        return server;
    }

    /** Drops the connection and the packets still waiting, then stops the server and the setting that points at it. */
    public static void stop(QuoteServer server) {
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
        server.close();
        AppConfig.set("quote_hosts", null);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // waits however long a busy machine takes; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void marketListIsTheListsStocksSortedByTheRequestedColumn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketListScreenActivity.class);
        intent.putExtra("market_vo", new MarketVo("上证A股", false, false, 1));
        intent.putExtra("sequenceID", 1);
        intent.putExtra("SortType", (byte) 1);
        MarketListScreenActivity screen = start(MarketListScreenActivity.class, intent);
        await(() -> screen.adapter.getCount() > 0);

        // the Shanghai A shares of the data, by change ascending
        String[] codes = new String[screen.adapter.getCount()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = screen.adapter.getItem(i).code;
        }
        assertEquals("[SH600000, SH600519, SH601398, SH688981]", Arrays.toString(codes));
        MarketStockVo first = screen.adapter.getItem(0);
        assertEquals("浦发银行", first.name);
        assertEquals("10.21", first.getZx());
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the chart page on a code as the app's navigator does. */
    static StockChartScreen openChart(String code) {
        StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", code, 1, false), null);
        return start(StockChartScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chartPageShowsTheStocksQuoteAndMinutes() throws Exception {
        StockVo stock = openChart("SH600519").chartFragment.stockVo;
        await(() -> stock.getMinLength() > 0 && stock.getZxj() != 0 && "贵州茅台".equals(stock.getName()));

        assertEquals("贵州茅台", stock.getName());
        assertEquals(152000, stock.getCp());
        assertEquals(148940, stock.getZxj());
        assertEquals(241, stock.getMinLength());
        // the last minute: time, price, average price, the minute's volume
        assertEquals("[1500, 148940, 149620, 336]", Arrays.toString(stock.getMinData()[240]));
    }

    @Test
    public void kLinePageShowsTheDaysBeforeAndToday() throws Exception {
        StockChartScreen screen = openChart("SH600519");
        StockVo stock = screen.chartFragment.stockVo;
        screen.chartFragment.chartContainer.selectTab(1); // 日K
        await(() -> stock.getKData() != null);

        int[][] bars = stock.getKData();
        assertEquals(31, bars.length);
        // the data's last day before, then today from its minutes: date, open, high, low, close
        assertEquals("[20261210, 150378, 152623, 150050, 152000]", Arrays.toString(Arrays.copyOf(bars[29], 5)));
        assertEquals(20261211, bars[30][0]);
        assertEquals(148940, bars[30][4]);
    }

    @Test
    public void aCodeTheDataLacksGetsAnEmptyQuote() throws Exception {
        SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector("SH600999");
        StockChartScreen screen = openChart("SH600999");
        // an empty static quote drops the code from the browsed stocks, as for a code the server does not know
        await(() -> !SelfSelectedStockManager.getInstance().getBrowseStockCodeVector().contains("SH600999"));

        assertEquals(false, SelfSelectedStockManager.getInstance().getBrowseStockCodeVector().contains("SH600999"));
        assertEquals(0, screen.chartFragment.stockVo.getZxj());
    }

    @Test
    public void starMarketPageShowsTheExchangesBreadth() throws Exception {
        SanbanScreen page = new SanbanScreen();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.active = true;
        page.requestBreadth();
        TextView rising = page.headerLayout.findViewById(R.id.sz);
        await(() -> rising.getText().toString().equals("5家"));

        // the Shanghai (2 up, 2 down) and Shenzhen (3 up) stocks of the data
        assertEquals("5家", rising.getText().toString());
        assertEquals("0家", ((TextView) page.headerLayout.findViewById(R.id.pp)).getText().toString());
        assertEquals("2家", ((TextView) page.headerLayout.findViewById(R.id.xd)).getText().toString());
    }

    /** The home page's 3001, which the stand-in leaves unanswered, times out after a later reply came: the connection serves on. */
    @Test
    public void aTimedOutRequestLeavesTheConnectionServing() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        RequestListener listener = counting(answered);
        ScreenRequest homeInfo = new ScreenRequest(new PacketWriter(3001), ScreenRequest.ScreenType.BEFRORE_LOGIN);
        homeInfo.timeoutMillis = 100;
        homeInfo.setListener(listener);
        NetworkManager.getInstance().sendRequest(homeInfo);
        Thread.sleep(200); // past its time by the wall clock; the main thread has not run its timeout yet
        for (int sent = 1; sent <= 2; sent++) {
            PacketWriter snapshot = new PacketWriter(2939);
            snapshot.writeString("SH600519");
            ScreenRequest quote = new ScreenRequest(snapshot);
            quote.setListener(listener);
            NetworkManager.getInstance().sendRequest(quote);
            int n = sent;
            await(() -> answered.get() == n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the 3001's timeout runs
        }
        assertEquals(2, answered.get());
    }

    static RequestListener counting(AtomicInteger answered) {
        return new RequestListener() {
            public void handleResponse(Requestable r, Response response) { answered.incrementAndGet(); }
            public void handleTimeout(Requestable r) { }
            public void netException(Requestable r, Exception ex) { }
        };
    }

    /** A quote with a 3001 the stand-in leaves unanswered: its reply takes its timeout away, so past its time a later reply forgets it. */
    @Test
    public void aRequestAnsweredInPartIsForgottenPastItsTime() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        PacketWriter snapshot = new PacketWriter(2939);
        snapshot.writeString("SH600519");
        ScreenRequest part = new ScreenRequest(new PacketWriter[]{snapshot, new PacketWriter(3001)});
        part.timeoutMillis = 100;
        part.setListener(counting(answered));
        NetworkManager.getInstance().sendRequest(part);
        await(() -> answered.get() == 1);
        Thread.sleep(200); // past its time
        PacketWriter later = new PacketWriter(2939);
        later.writeString("SH600000");
        ScreenRequest quote = new ScreenRequest(later);
        quote.setListener(counting(answered));
        NetworkManager.getInstance().sendRequest(quote);
        await(() -> answered.get() == 2);
        assertFalse(NetworkManager.getInstance().marketChannel.sent.contains(part));
        await(() -> !NetworkManager.getInstance().listening.containsKey(quote)); // the listeners are let go
        assertFalse(NetworkManager.getInstance().listening.containsKey(quote) || NetworkManager.getInstance().listening.containsKey(part));
    }
}
