/*
 * Walks the app from its launcher screen on a 360 x 740 dp configuration with native graphics,
 * backed by a local web server and quote server. It touches each bottom tab in turn with real down
 * and up events at the label's visible centre. After each touch it checks that every shown text or
 * clickable view has a size and lies wholly in the window. It then opens a function-grid entry and
 * the buy entry, following the started screens to the trade login. assertShown first lets the
 * servers' replies run on the main looper, and check then walks the view tree.
 */
package com.android.dazhihui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import app.format.AppConfig;
import app.request.QuoteServerTest;

import com.android.dazhihui.StartApp;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import servers.QuoteServer;
import servers.WebServer;

/** The way in from the start on a phone of 360 x 740 dp: what each screen binds shows, and takes its touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void theTabsAndTheSignInShowEachControlOnTheScreenAndTakeItsTouch() throws Exception {
        HttpServer web = WebServer.start(0);
        AppConfig.set("web_host", WebServer.address(web));
        QuoteServer server = QuoteServerTest.serve();
        try {
            MainScreen main = (MainScreen) StartApp.start("", "");
            // Touching tabs[i] must select index i+1, wrapping round. The launcher starts on index
            // 0, so the last label brings the bar back to it. For example, touching the third
            // label gives index 3.
            String[] tabs = {"行情", "资讯", "交易", "我的", "首页"};
            for (int i = 0; i < tabs.length; i++) {
                assertShown(main);
                touch(main, tabs[i]);
                assertEquals((i + 1) % tabs.length, main.bottomMenuController.bottomLayout.getCurrentIndex());
            }
            touch(main, "开户"); // the home page's function grid
            assertEquals(BrowserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            touch(main, "交易");
            touch(main, "买入");
            // null follows the screen the buy touch started, and any screens it starts in turn.
            Activity login = StartApp.start(null, "");
            assertTrue(login instanceof TradeLogin);
            assertShown(login);
        } finally {
            web.stop(0);
            // Clearing web_host keeps later tests from reaching this stopped server.
            AppConfig.set("web_host", null);
            QuoteServerTest.stop(server);
        }
    }

    /** Each shown text and control is more than 0 px, and inside the window unless a list, scroll or pager holds it. */
    private static void assertShown(Activity screen) throws Exception {
        // Ten looper passes 50 ms apart give the servers' replies time to arrive and be handled.
        for (int i = 0; i < 10; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle(); // the servers' replies
        check(screen.getWindow().getDecorView(), false);
    }

    private static void check(View view, boolean scrolled) {
        if (!view.isShown()) {
            return;
        }
        Rect shown = new Rect();
        // A view counts if it has a click listener or non-empty text. It fails with a zero width
        // or height. Outside scrolling containers, it also fails when it has no visible rectangle
        // or that rectangle is smaller than the view, that is, when the window or a parent cuts
        // it.
        if ((view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0)
                && (view.getWidth() == 0 || view.getHeight() == 0 || !scrolled && (!view.getGlobalVisibleRect(shown)
                || shown.width() < view.getWidth() || shown.height() < view.getHeight()))) {
            fail(view + (view instanceof TextView ? " " + ((TextView) view).getText() : "") + " shows " + shown.toShortString());
        }
        // Once set, scrolled stays true for the whole subtree. The name match covers ViewPager and
        // RecyclerView classes from any package without referring to them.
        scrolled |= view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view.getClass().getName().matches(".*(ViewPager|RecyclerView)");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), scrolled);
            }
        }
    }

    /** A touch at the middle of the shown text, handed down the screen as Android does. */
    private static void touch(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the exact equality below picks the label itself.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Rect shown = new Rect();
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text) && view.getGlobalVisibleRect(shown)) {
                long now = SystemClock.uptimeMillis();
                // The coordinates are the centre of the label's visible part, so a label cut off
                // in part is still hit where it shows. The decor view hands the events down as a
                // real touch would be.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
                // One second of looper time lets click handlers, posted actions and short
                // animations run before the next assertion.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        // Reached only when no shown view has exactly this text.
        fail(text + " is not shown");
    }
}
