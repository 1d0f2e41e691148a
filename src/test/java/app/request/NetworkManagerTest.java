package app.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.format.AppConfig;
import app.net.protocol.BaseRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;

import com.android.dazhihui.ui.model.RequestAdapter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A quote request goes out on the market channel to the configured host and its reply comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @After
    public void tearDown() {
        AppConfig.set("quote_hosts", null);
        NetworkManager.getInstance().cancelAll();
    }

    @Test
    public void quoteRequestRoundTripsThroughTheQuoteServer() throws Exception {
        NetworkManager.getInstance().cancelAll(); // a 2955 request an earlier test left would take this one's reply
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppConfig.set("quote_hosts", "127.0.0.1:" + server.getLocalPort());
        AtomicReference<byte[]> received = new AtomicReference<>();
        Thread quoteServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                byte[] buf = new byte[1024];
                int n = in.read(buf);
                byte[] got = new byte[n];
                System.arraycopy(buf, 0, got, 0, n);
                received.set(got);
                // type 0 (plain), code 2955, tag 0, length 4, then the data; all little-endian
                OutputStream out = s.getOutputStream();
                out.write(new byte[]{0, (byte) 0x8B, 0x0B, 0, 0, 4, 0, 1, 2, 3, 4});
                out.flush();
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        quoteServer.start();

        final AtomicReference<Response> reply = new AtomicReference<>();
        ScreenRequest request = new ScreenRequest(new PacketWriter(2955));
        RequestListener listener = new RequestListener() {
            public void handleResponse(Requestable r, Response response) { reply.set(response); }
            public void handleTimeout(Requestable r) { }
            public void netException(Requestable r, Exception ex) { }
        };
        request.setListener(listener);
        NetworkManager.getInstance().sendRequest(request);
        // waits on the reply however long a busy machine takes to connect and answer; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; reply.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the request holds its listener weakly: a collection during the wait would drop the reply
        Reference.reachabilityFence(listener);
        server.close();

        assertNotNull("the request reached the server", received.get());
        assertEquals(0x7B, received.get()[0]);
        assertTrue(reply.get() instanceof Packet);
        Packet packet = (Packet) reply.get();
        assertEquals(2955, packet.payload.code);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, packet.payload.data);
    }

    /** With no server, a failed HTTP request and a quote request whose payload can't be built each fail once. */
    @Test
    public void aFailedRequestReachesItsErrorPathOnceAndIsNotResent() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String host = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        AppConfig.set("quote_hosts", host);
        MapRequest http = new MapRequest();
        http.label = "http://" + host + "/menu";
        // a 3000 packet is framed by its first bytes: an empty one can't be
        ScreenRequest unbuildable = new ScreenRequest(new PacketWriter(3000));
        for (BaseRequest request : new BaseRequest[]{http, unbuildable}) {
            AtomicInteger failures = new AtomicInteger();
            RequestListener listener = new RequestListener() {
                public void handleResponse(Requestable r, Response response) { }
                public void handleTimeout(Requestable r) { failures.incrementAndGet(); }
                public void netException(Requestable r, Exception ex) { failures.incrementAndGet(); }
            };
            request.setListener(listener);
            NetworkManager.getInstance().sendRequest(request);
            // the first failure however long a busy machine takes (the bound only ends a broken run), then 0.8 s more for a resend
            for (long end = System.currentTimeMillis() + 120_000; failures.get() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            for (int i = 0; i < 40; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            Reference.reachabilityFence(listener);
            assertEquals(request.getClass().getSimpleName(), 1, failures.get());
        }
    }

    /** A trade request that clear() forgets (the login screen's handshake sent again) is told nothing later. */
    @Test
    public void aClearedTradeRequestIsToldNothing() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppConfig.set("trade_port", String.valueOf(closed.getLocalPort()));
        closed.close();
        AtomicInteger told = new AtomicInteger();
        ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(13, new byte[64])});
        request.setListener(new RequestListener() {
            public void handleResponse(Requestable r, Response response) { told.incrementAndGet(); }
            public void handleTimeout(Requestable r) { told.incrementAndGet(); }
            public void netException(Requestable r, Exception ex) { told.incrementAndGet(); }
        });
        NetworkManager.getInstance().send(request);
        NetworkManager.getInstance().clear();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(NetworkManager.getTimeout() * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppConfig.set("trade_port", null);
        assertEquals(0, told.get());
    }

    /** A screen part sends its quote request again (auto request, refresh tick): the same packets go out. */
    @Test
    public void whatAClosedConnectionStillReadAnswersNoRequestOfTheNextOne() {
        NetworkManager nm = NetworkManager.getInstance();
        AtomicInteger told = new AtomicInteger();
        ScreenRequest request = new ScreenRequest(new PacketWriter(2955));
        request.setListener(new RequestListener() {
            public void handleResponse(Requestable r, Response response) { told.incrementAndGet(); }
            public void handleTimeout(Requestable r) { }
            public void netException(Requestable r, Exception ex) { }
        });
        nm.marketChannel.sent.add(request);
        nm.marketChannel.expected.put(request, new java.util.ArrayList<>(Arrays.asList(2955)));

        // the reader of a connection the channel no longer holds, with a 2955 answer it read as the connection closed
        nm.readLoop(nm.marketChannel, new Socket(), new java.io.ByteArrayInputStream(new byte[]{0, (byte) 0x8B, 0x0B, 0, 0, 4, 0, 1, 2, 3, 4}));
        ShadowLooper.idleMainLooper();

        assertEquals(0, told.get());
        assertTrue(nm.marketChannel.sent.contains(request));
    }

    @Test
    public void aResentQuoteRequestCarriesItsPackets() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppConfig.set("quote_hosts", "127.0.0.1:" + server.getLocalPort());
        List<byte[]> received = new CopyOnWriteArrayList<>();
        AtomicReference<Socket> client = new AtomicReference<>();
        Thread quoteServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                client.set(s);
                byte[] buf = new byte[1024];
                for (int n; (n = s.getInputStream().read(buf)) > 0; ) {
                    received.add(Arrays.copyOf(buf, n));
                }
            } catch (Exception ignored) {
            }
        });
        quoteServer.start();
        PacketWriter writer = new PacketWriter(2955);
        writer.writeShort(107);
        ScreenRequest request = new ScreenRequest(writer);
        RequestAdapter adapter = new RequestAdapter() {
            public void handleResponseEx(Requestable r, Response response) { }
            public void handleTimeoutEx(Requestable r) { }
            public void netExceptionEx(Requestable r, Exception e) { }
        };
        for (int sent = 1; sent <= 2; sent++) {
            adapter.sendRequest(request);
            for (long end = System.currentTimeMillis() + 120_000; received.size() < sent && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        }
        server.close();
        client.get().close();

        assertEquals(2, received.size());
        assertArrayEquals(received.get(0), received.get(1));
    }
}
