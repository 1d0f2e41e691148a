/*
 * Drives AppVersionCallback directly with two hand-built Message2 answers and checks what reaches
 * the settings and the listener. A JSON answer's "Symbol" value must land in the
 * "AppServerVersion" preferences with no error, and a body that is not JSON must reach onError
 * with code -1003.
 */
package app.quote.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.callback.BaseResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.HostPool;
import app.dns.hosts.Message2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app server version answer: a version is kept in the settings, a body that is no JSON is a parse error. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCallbackTest {
    /**
     * HostPool.appContext is static and shared across tests, so its value is captured when the
     * test instance is built and put back in tearDown.
     */
    Context saved = HostPool.appContext;

    @After
    public void tearDown() {
        HostPool.appContext = saved;
    }

    @Test
    public void theVersionIsKeptAndABrokenAnswerIsAnError() {
        // The assertion reads the preferences of this same application, so the callback must see
        // it as the shared context.
        HostPool.appContext = RuntimeEnvironment.getApplication();
        // Slot 0 takes the success data and slot 1 the error code, since the anonymous listener
        // can only write through an effectively final reference.
        final Object[] got = new Object[2];
        ResponseListener2<BaseResponse> listener = new ResponseListener2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                got[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                got[1] = code;
            }
        };
        AppVersionCallback callback = new AppVersionCallback(new AppServerVersionRequester(), listener);
        Message2 answer = new Message2();
        answer.market = "{\"Symbol\":\"3.2.1\"}";
        callback.onMessage(answer);
        assertEquals("3.2.1", RuntimeEnvironment.getApplication().getSharedPreferences("AppServerVersion", 0)
                .getString("AppServerVersion", null));
        // A null slot 1 proves onError was never called for the valid answer.
        assertNull(got[1]);

        Message2 broken = new Message2();
        broken.market = "not json";
        callback.onMessage(broken);
        // The int -1003 is boxed to an Integer here, so it compares equal to the Integer the
        // listener stored.
        assertEquals(-1003, got[1]);
    }
}
