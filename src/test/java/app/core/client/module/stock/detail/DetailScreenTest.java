/*
 * Opens DetailScreen with a url extra that points at a local WebServer, then polls until the
 * fetched text or a toast appears. One case checks that a page body reaches contentView whole, up
 * to the closing tag and its CRLF. The other checks that a non-200 answer shows the loading-error
 * string and leaves the view empty. A new server is started before each test and stopped after it.
 */
package app.core.client.module.stock.detail;

import static app.request.QuoteServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dazhihui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.WebServer;

/** The detail page fetched by HttpGetThread from the web server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; WebServer.address later builds the base URL
        // from the server it returns.
        server = WebServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DetailScreen open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                .putExtra("url", WebServer.address(server) + path);
        // setup() takes the activity through create, start and resume before the test starts
        // polling it.
        return Robolectric.buildActivity(DetailScreen.class, intent).setup().get();
    }

    @Test
    public void showsTheFetchedPage() throws Exception {
        DetailScreen screen = open("/news/article?id=1001");
        // The fetch finishes off the test thread, so await polls the view text before the
        // assertions read it.
        await(() -> screen.contentView.getText().toString().contains("沪指早盘小幅高开"));
        assertTrue(screen.contentView.getText().toString().contains("沪指早盘小幅高开"));
        assertTrue(screen.contentView.getText().toString().endsWith("</html>\r\n"));
    }

    @Test
    public void anAnswerOtherThan200IsAFailure() throws Exception {
        DetailScreen screen = open("/news/article?id=none");
        String failed = screen.getString(R.string.data_Loading_error);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The empty text shows that no part of the failed answer was written into the view.
        assertEquals("", screen.contentView.getText().toString());
    }
}
