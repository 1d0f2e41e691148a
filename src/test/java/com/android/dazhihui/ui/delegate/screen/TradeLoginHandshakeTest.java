package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ads.AppSettings;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.trade.TradeSessionTest;
import app.trade.packet.DataPacket;
import app.web.WebNavigator;
import com.android.dazhihui.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** The login screen keys its connection with the trade server (13) and reads its branch (13008) and account types (12010). */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginHandshakeTest {
    TradeServer server;
    ActivityController<TradeLogin> screen;
    String cachedInfo = AppConfig.cachedInfo;

    @After
    public void tearDown() throws Exception {
        screen.destroy(); // it no longer hears the network
        NetworkManager.getInstance().clear();
        giveBack(cachedInfo);
        DataPacket.resetSession();
        TradeSessionTest.stop(server);
    }

    /**
     * What a login screen changed: the trade check, its config, the branch flag the 13008 reply set, and the account
     * types its 12010 reply cached (a later login screen would start with them, not the defaults).
     */
    public static void giveBack(String cachedInfo) {
        NetworkManager.getInstance().setEnabled(true);
        AppSettings.getAppContext().config = null;
        WebNavigator.getInstance().callback = null;
        WebNavigator.getInstance().lastCode = null;
        AppConfig.cachedInfo = cachedInfo;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // waits however long a busy machine takes; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void handshakeThenTheServersAccountTypes() throws Exception {
        server = TradeSessionTest.serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeLogin.class).putExtra("type", 0);
        // started as the trade tab starts it: the screen keys the connection itself when it hears the network is up
        TradeLogin page = (screen = Robolectric.buildActivity(TradeLogin.class, intent).setup()).get();

        await(() -> page.typeNames != null && page.typeNames.length == 3);

        assertNotNull("the handshake keyed the connection", DataPacket.key);
        // the server's three account types, not the two defaults the page starts with
        assertEquals(3, page.typeNames.length);
        assertEquals(View.GONE, page.findViewById(R.id.online_time_bt).getVisibility()); // a 确定 nothing listens to
        View keyboard = page.findViewById(R.id.keyboard_view);
        assertTrue(keyboard.getBottom() <= ((View) keyboard.getParent()).getHeight()); // shown whole, the form scrolls above it
    }
}
