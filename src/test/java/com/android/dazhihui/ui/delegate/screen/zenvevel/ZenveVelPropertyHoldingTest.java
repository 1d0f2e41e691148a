/*
 * Builds the holdings screen from a substituted column dictionary, feeds it a hand-built reply and
 * checks that the value lands in the first cell of the first row. The dictionary for 12581 defines
 * one column, headed 证券名称 and bound to field 1037. The reply is then built as a 12580 packet with
 * one table and one row, and is handed to the screen as the answer to its own list request.
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import static org.junit.Assert.assertEquals;

import app.fund.dispatch.JsonDictionaryLoader;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenveVelPropertyHoldingTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    /**
     * Resets the key and session flag directly, with no logout call.
     */
    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    @Test
    public void aHoldingShowsInItsRow() {
        // Saves the shared dictionary cache so it can be restored.
        String dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = "{\"data\":{\"12581\":["
                + "{\"flag_id\":\"header\",\"info\":\"证券名称\"},{\"flag_id\":\"field\",\"info\":\"1037\"}]}}";
        ZenveVelPropertyHolding screen;
        try {
            screen = Robolectric.buildActivity(ZenveVelPropertyHolding.class).setup().get();
        } finally {
            // Restoring in finally puts the original dictionary back even if building the screen
            // throws. The screen only needs the substitute while it is being created.
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
        }
        // Creates the listRequest that the reply below is matched against.
        screen.requestList(false);
        RequestPacket reply = TradeManager.createRequest("12580");
        reply.startTable(1);
        reply.startRow(0);
        reply.setField("1037", "国债ETF");
        reply.endRow(0);
        reply.endTable(1);
        // Passing the screen's own listRequest makes the handler treat the packet as the answer to
        // that request.
        screen.handleResponse(screen.listRequest, new ResponsePacket(new DataPacket(reply.build()), 0));
        TableLayoutGroup.TableRow2 row = (TableLayoutGroup.TableRow2) screen.tableGroup.getDataModel().get(0);
        // Index 0 is the single column the dictionary defined.
        assertEquals("国债ETF", row.values[0]);
    }
}
