/*
 * Starts a JDK HttpServer on a loopback port that records each request's method and URI, answering
 * 200 with "ok" or, for /missing, 404 with no body. The test calls HttpGetTask.doInBackground
 * directly on the test thread with two addresses per call and checks both the returned body and
 * the recorded order of requests.
 */
package app.stock.redpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Click-tracking addresses are each called once with a GET; a failed call gives no body. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetTaskTest {

    @Test
    public void callsEveryAddressAndKeepsTheLastBodyOrNullOnFailure() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, read back when building base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // A length of -1 means the 404 is sent with no body.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            if (!missing) {
                exchange.getResponseBody().write(body);
            }
            // Closing ends the exchange so the client's read completes.
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpGetTask task = new HttpGetTask();
            // Both calls succeed, and the body returned is the last call's "ok".
            assertEquals("ok", task.doInBackground(base + "/a?x=1", base + "/b"));
            // The first address succeeds but the last returns 404, so the result is null; the last
            // call decides.
            assertNull(task.doInBackground(base + "/b", base + "/missing"));
            // Each address is requested once with GET, in the order given, with its query string
            // unchanged.
            assertEquals(List.of("GET /a?x=1", "GET /b", "GET /b", "GET /missing"), seen);
        } finally {
            // In finally so the port is freed even when an assert fails.
            server.stop(0);
        }
    }
}
