/*
 * Tests the handler that picks a new server address for a tag and rebuilds the host lists from a
 * server-list reply. setUp saves the global HostPool instance, QuoteManager's levels and
 * ServerIpManager's impl, then swaps in a fresh pool and this handler. tearDown restores each of
 * them. It also unregisters the two sync singletons from the EventBus and clears IpSyncEvent's
 * state and waiting list, so a waiter left by one test cannot leak into the next.
 */
package app.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.dns.hosts.HostPool;
import app.dns.hosts.QuoteManager;
import app.event.EventBus;
import app.sync.IpSyncDone;
import app.sync.IpSyncEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppServerIpHandlerTest {

    private HostPool savedPool;
    private ServerIpHandler savedImpl;
    private final Map<String, String> savedLevels = new HashMap<>();
    private AppServerIpHandler handler;

    @Before
    public void setUp() {
        savedPool = HostPool.instance;
        HostPool.instance = new HostPool();
        // The entries are copied, not the map reference, because tearDown clears this same map and
        // then refills it from the copy.
        savedLevels.putAll(QuoteManager.levels);
        savedImpl = ServerIpManager.getInstance().impl;
        handler = new AppServerIpHandler();
        ServerIpManager.getInstance().impl = handler;
    }

    @After
    public void tearDown() {
        ServerIpManager.getInstance().impl = savedImpl;
        EventBus.getInstance().unregister(IpSyncEvent.instance);
        EventBus.getInstance().unregister(IpSyncDone.instance);
        IpSyncEvent.resetState();
        IpSyncEvent.waiting.clear();
        HostPool.instance = savedPool;
        QuoteManager.levels.clear();
        QuoteManager.levels.putAll(savedLevels);
    }

    @Test
    public void theLastAddressFailingWaitsForTheSiteReloadAndGoesOnWhenItEnds() throws Exception {
        HostPool.getInstance().hostMap.put("sz", new String[]{"127.0.0.1:9"});
        // The call runs on its own thread so a call that blocks cannot hang the test; the join
        // below limits the wait to two minutes.
        Thread caller = new Thread(() -> handler.changeServerIp("sz", "http://127.0.0.1:9/quote"));
        caller.start();
        // the list request fails here (no site for it): the waiter is woken to try again
        caller.join(120000);
        // Together, the two checks show that the call returned and left no waiter registered in
        // IpSyncEvent.
        assertFalse(caller.isAlive());
        assertEquals(0, IpSyncEvent.waiting.size());
    }

    @Test
    public void aNewServerListSetsEachTagsLevelFromItsLists() throws Exception {
        handler.applyServerList(new JSONObject(
                "{\"quote\":{\"sz\":[{\"ip\":\"b\"}],\"szl2\":[]}}"));
        // The single entry {ip:b} becomes the array {"b"} for sz. With szl2 present but empty, the
        // level expected for sz is level1.
        assertArrayEquals(new String[]{"b"}, HostPool.getInstance().hostMap.get("sz"));
        assertEquals("level1", QuoteManager.getInstance().getLevel("sz"));
    }
}
