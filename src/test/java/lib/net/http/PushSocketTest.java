package lib.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.net.FrameData;
import lib.net.Session;
import lib.net.callback.MessageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushSocketTest {

    /** Reads the handshake request and returns its Sec-WebSocket-Key. */
    private static String readKey(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            head.write(in.read());
        }
        for (String line : head.toString("ISO-8859-1").split("\r\n")) {
            if (line.startsWith("Sec-WebSocket-Key: ")) {
                return line.substring("Sec-WebSocket-Key: ".length());
            }
        }
        return null;
    }

    private static byte[] frame(int opcode, String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) (0x80 | opcode);
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        return frame;
    }

    @Test
    public void textGoesOutMaskedAndMessagesAndPongsComeBack() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final AtomicReference<String> received = new AtomicReference<>();
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                String key = readKey(in);
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + HttpClient2.expectedAccept(key) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                DataInputStream data = new DataInputStream(in);
                int first = data.readUnsignedByte();
                int second = data.readUnsignedByte();
                byte[] mask = new byte[4];
                data.readFully(mask);
                byte[] payload = new byte[second & 0x7f];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                received.set((first & 0x0f) + ":" + ((second & 0x80) != 0) + ":" + new String(payload, StandardCharsets.UTF_8));
                out.write(frame(0x1, "world"));
                out.write(frame(0xA, "pong"));
                out.write(frame(0x8, ""));
                out.flush();
                Thread.sleep(200);
            } catch (Exception ignored) {
                // the test's assertions report what went missing
            }
        });
        peer.start();

        final CountDownLatch opened = new CountDownLatch(1);
        final AtomicReference<PushChannel> channel = new AtomicReference<>();
        final AtomicReference<Integer> status = new AtomicReference<>();
        new HttpClient2(RuntimeEnvironment.getApplication()).connectWebSocket("ws://127.0.0.1:" + server.getLocalPort() + "/ws?token=t", null,
                (e, webSocket, code) -> {
                    channel.set(webSocket);
                    status.set(code);
                    opened.countDown();
                });
        assertTrue(opened.await(120, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(101), status.get());
        PushSocket socket = (PushSocket) channel.get();
        final CountDownLatch done = new CountDownLatch(3);
        final AtomicReference<String> message = new AtomicReference<>();
        final AtomicReference<String> pong = new AtomicReference<>();
        socket.messageListener = s -> {
            pong.set(s);
            done.countDown();
        };
        socket.transport.setCloseCallback(ex -> done.countDown());
        socket.setDataHandler(new MessageCallback() {
            @Override
            public void onData(Session session, FrameData frameData) {
                message.set(new String(frameData.toByteArray(), StandardCharsets.UTF_8));
                done.countDown();
            }
        });
        socket.send("hello");

        assertTrue(done.await(120, TimeUnit.SECONDS));
        peer.join(5000);
        server.close();
        assertEquals("1:true:hello", received.get());
        assertEquals("world", message.get());
        assertEquals("pong", pong.get());
        assertTrue(!socket.isOpen());
    }

    @Test
    public void aRefusedHandshakeReportsItsStatusAndNoSocket() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                readKey(s.getInputStream());
                s.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
            } catch (Exception ignored) {
                // the assertions below report a missing reply
            }
        });
        peer.start();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Exception> error = new AtomicReference<>();
        final AtomicReference<PushChannel> channel = new AtomicReference<>();
        final AtomicReference<Integer> status = new AtomicReference<>();
        new HttpClient2(RuntimeEnvironment.getApplication()).connectWebSocket("ws://127.0.0.1:" + server.getLocalPort() + "/ws", null,
                (e, webSocket, code) -> {
                    error.set(e);
                    channel.set(webSocket);
                    status.set(code);
                    done.countDown();
                });
        assertTrue(done.await(120, TimeUnit.SECONDS));
        peer.join(5000);
        server.close();
        assertNotNull(error.get());
        assertNull(channel.get());
        assertEquals(Integer.valueOf(401), status.get());
    }
}
