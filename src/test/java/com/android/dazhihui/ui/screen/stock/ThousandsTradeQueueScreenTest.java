/*
 * Drives the queue screen against a local quote server. The screen is launched with a stock code,
 * and the test waits until it has built its queue request. It then feeds that request two
 * hand-built replies for the same stock and checks the rows its adapter holds. The second reply's
 * rows must carry each level's volume change from the first, so the screen has to keep the earlier
 * volumes between replies. Hub listeners added during the run are dropped afterwards, so the
 * listener set is back to what it was before launch.
 */
package com.android.dazhihui.ui.screen.stock;

import static app.request.QuoteServerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.request.NetworkManager;
import app.request.QuoteServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.QuoteServer;

/** The thousand-level queue of a stock: its levels, each with the change since the last reply. */
@RunWith(RobolectricTestRunner.class)
public class ThousandsTradeQueueScreenTest {

    /** A queue reply (3012, sub-packet 1000): one buy and one sell level. */
    private static Packet queue(int buyVolume, int sellVolume) {
        // The writes lay out the reply body field by field: header values, then the stock code, a
        // byte 2, two more ints and the level data.
        PacketWriter w = new PacketWriter();
        w.writeByte(0);
        w.writeShort(1000);
        w.writeShort(0);
        w.writeShort(0);
        w.writeInt(0);
        w.writeInt(1);
        w.writeString("SH600000");
        w.writeByte(2);
        w.writeInt(1);
        w.writeInt(1);
        // Each level is four ints: a signed marker (negative for the buy level here), price,
        // volume and order count. Only the two volumes change between calls, so successive replies
        // differ only there.
        for (int[] level : new int[][] {{-1, 1000, buyVolume, 3}, {1, 1001, sellVolume, 2}}) {
            for (int v : level) {
                w.writeInt(v);
            }
        }
        // Wraps the body as the payload of a packet of type 3012.
        Packet packet = new Packet(3012, (byte) 0);
        packet.setPayload(w.toByteArray());
        return packet;
    }

    @Test
    public void showsTheLevelsWithTheirChange() throws Exception {
        // Started here and stopped as the last step of the test.
        QuoteServer server = QuoteServerTest.serve();
        // Snapshot taken before launch, so the cleanup can drop whatever listeners the screen
        // registers.
        List<NetworkManager.HubListener> hubListeners = new ArrayList<>(NetworkManager.getInstance().hubListeners);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThousandsTradeQueueScreen.class)
                .putExtra("code", "SH600000").putExtra("name", "浦发银行");
        ActivityController<ThousandsTradeQueueScreen> controller = Robolectric.buildActivity(ThousandsTradeQueueScreen.class, intent).setup();
        ThousandsTradeQueueScreen screen = controller.get();
        // The request appears only after setup has run its work, so the test waits for it before
        // answering it.
        await(() -> screen.queueRequest != null);
        assertNotNull(screen.queueRequest);

        // The first reply, buy 500 and sell 200, sets the baseline volumes.
        screen.handleResponse(screen.queueRequest, queue(500, 200));
        System.gc(); // the last volumes of each price stay for the next reply, whatever the collector does meanwhile
        // The second reply is buy 800 and sell 150, so the changes are 800 - 500 = 300 and 150 -
        // 200 = -50, as asserted below.
        screen.handleResponse(screen.queueRequest, queue(800, 150));
        // Each reply has a single buy level, so one row counts as buy.
        assertEquals(1, screen.queueAdapter.buyCount);
        // sell levels first: price, volume, change, orders, level
        assertArrayEquals(new int[] {1001, 150, -50, 2, 1}, screen.queueAdapter.rows.get(0));
        assertArrayEquals(new int[] {1000, 800, 300, 3, 1}, screen.queueAdapter.rows.get(1));

        controller.pause().destroy();
        // retainAll keeps only the listeners from the snapshot, removing the ones the screen
        // added.
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        QuoteServerTest.stop(server);
    }
}
