/*
 * Drives StockNavigator from a bare activity and reads each launched intent in turn. A relative
 * link is resolved against the page address given as the last argument. http addresses go to the
 * BROWSER screen in the nexturl extra. Other schemes, and anything passed to openNative, become a
 * system ACTION_VIEW intent.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A page's links are taken relative to the page; http(s) opens in the browser screen, the rest in the system. */
@RunWith(RobolectricTestRunner.class)
public class StockNavigatorTest {

    @Test
    public void relativeLinksJoinThePageAndEachKindOfAddressGoesToItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The null second argument is passed through. "c.html" against ".../news/a.html" replaces
        // only the last path segment, giving ".../news/c.html".
        StockNavigator.navigate(activity, null, "c.html", "http://127.0.0.1/news/a.html");
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // launch that follows.
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StockNavigator.BROWSER, browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/c.html", browser.getStringExtra("nexturl"));
        // A leading slash keeps only the scheme and host of the page, so the news/ directory is
        // dropped and the query stays.
        StockNavigator.navigate(activity, null, "/top?x=1", "http://127.0.0.1/news/a.html");
        assertEquals("http://127.0.0.1/top?x=1", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("nexturl"));
        // A tel: link is not http(s), so it is launched by its data string rather than through the
        // browser screen's extra.
        StockNavigator.navigate(activity, null, "tel:10086", "http://127.0.0.1/news/a.html");
        assertEquals("tel:10086", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // openNative skips the browser screen even for an http address.
        StockNavigator.openNative("http://127.0.0.1/app", activity);
        Intent system = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("http://127.0.0.1/app", system.getDataString());
    }
}
