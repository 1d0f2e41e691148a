/*
 * Runs one HttpTask against a local JDK HttpServer that drains the request and answers 200 with
 * the body ok, then records what the listener is told. The config sets the base URL, path,
 * priority, response type and body but no params. The task runs synchronously on the test thread,
 * so the list can be checked as soon as run returns.
 */
package app.dns.hosts;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quote HTTP POST hands a 200 reply's body to its listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    @Test
    public void aReplyToARequestWithoutParamsArrivesWithItsBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<String> seen = new ArrayList<>();
            RequestConfig config = new RequestConfig();
            config.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            config.path = "/auth";
            config.priority = 1;
            config.responseType = 2;
            config.body = "M".getBytes(StandardCharsets.UTF_8);
            config.listener = new MessageListener() {
                @Override
                public void onArrived(Message2 message) {
                    // The expected text 200 ok shows that type holds the status and market holds
                    // the body text.
                    seen.add(message.type + " " + message.market);
                }

                @Override
                public void onDelivered(Message2 message) {
                    // An entry ending in error would mean the delivered path ran instead of the
                    // arrived one.
                    seen.add(message.type + " error");
                }
            };
            new HttpTask(config).run(); // params stay null
            // Exactly one entry means onArrived ran once and onDelivered never ran.
            assertEquals(List.of("200 ok"), seen);
        } finally {
            server.stop(0);
        }
    }
}
