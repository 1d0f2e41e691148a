/*
 * Drives the QuoteManager singleton directly. One test calls its push handler with a snapshot that
 * has no quote and checks that a listener registered under IPush receives it. The other parks a
 * cancelled GET task in pendingRequests, sends the registration message and waits for the task to
 * reach a local server. Each test removes in finally what it added to the shared maps, because
 * every test in the run shares the same manager.
 */
package app.dns.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import app.event.DataMessage;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main-thread push handler hands each pushed snapshot to the quote push listeners; held requests go again after a registration. */
@RunWith(RobolectricTestRunner.class)
public class QuoteManagerTest {

    @Test
    public void aSnapshotWithoutAQuoteReachesTheQuoteListener() {
        QuoteManager manager = QuoteManager.getInstance();
        List<Object> seen = new ArrayList<>();
        // String.valueOf turns the null quote into the text null, which is what the assertion
        // expects.
        manager.pushListeners.put("IPush", (QuoteManager.PushListener) (quote, buys, sells) -> seen.add(String.valueOf(quote)));
        try {
            // handleMessage is called directly, with what set to 1 and the snapshot as obj, so no
            // looper has to run.
            manager.pushHandler.handleMessage(Message.obtain(manager.pushHandler, 1,
                    new ChartSubscriptionManager.OrderSnapshot(null, new ArrayList<>(), new ArrayList<>())));
            assertEquals(List.of("null"), seen);
        } finally {
            manager.pushListeners.remove("IPush");
        }
    }

    /** A request turned away (401) while the app registers again is sent again once it has. */
    @Test
    public void aRequestWithoutParamsHeldForTheRegistrationIsSentAgain() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        QuoteManager manager = QuoteManager.getInstance();
        // The config.extra below names this key, so the task's host list holds only the local
        // server's address.
        HostPool.getInstance().hostMap.put("pingtest", new String[]{"http://127.0.0.1:" + server.getAddress().getPort()});
        try {
            CountDownLatch answered = new CountDownLatch(1);
            RequestConfig config = new RequestConfig();
            config.extra = "pingtest";
            config.path = "/v1/service/ping"; // PingService sends it without params
            config.responseType = 2;
            // Only onMessage counts the latch down; an error leaves it at one, and the await below
            // then fails after ten seconds.
            config.callbackInfo = new MessageCallback() {
                @Override
                public void onMessage(Message2 message) {
                    answered.countDown();
                }

                @Override
                public void onError(int code, String message) {
                }
            };
            // The listener is built from the manager and this same config, which carries the
            // callbackInfo above.
            config.listener = new ResponseCallback(manager, config);
            HttpGetTask task = new HttpGetTask(config);
            task.cancelled = true; // as a 401 reply leaves it
            // The task is held under its toString key in the manager's pendingRequests map.
            manager.pendingRequests.put(task.toString(), task);
            manager.onDratetoMethod(new DataMessage(7, "")); // the registration is done
            // The answer may arrive on another thread, so the test waits on the latch instead of
            // checking at once.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
        } finally {
            HostPool.getInstance().hostMap.remove("pingtest");
            server.stop(0);
        }
    }
}
