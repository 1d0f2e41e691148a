/*
 * Opens the lock and unlock page through ZenveVelLockActivity with a category extra, then reads
 * the query it sends on start from mRequest. login() sets a session key, an active session and one
 * account row, and logout() resets each of them. One test clears the session first to show that
 * the page opens without sending a query. The row test swaps in a one-column JSON dictionary for
 * the start only, then feeds a one-row reply through handleResponse and taps that row.
 */
package com.android.melnero.ui.delegate.screen.zenvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.fund.dispatch.JsonDictionaryLoader;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.zenvevel.callback.TableRowClickListener;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelLockActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenveVelWithStocksEntrustTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        TradeManager.accounts = new String[][]{{"1", "A123456"}};
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeManager.accounts = null;
    }

    /**
     * The activity built is a ZenveVelLockActivity, which the tests use as a
     * ZenveVelWithStocksEntrust.
     */
    private static ZenveVelWithStocksEntrust start(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenveVelLockActivity.class);
        intent.putExtra("category", category);
        return Robolectric.buildActivity(ZenveVelLockActivity.class, intent).setup().get();
    }

    @Test
    public void lockAsksForTheFirstAccountsHoldings() {
        ZenveVelWithStocksEntrust screen = start("证券锁定");
        RequestPacket packet = RequestPacket.parse(screen.mRequest.messages[0].payload);
        assertEquals("12586", packet.funcId);
        // A lock sends "1" under 1026; the account code from login's row appears under 1019.
        assertEquals("1", packet.params.get("1026"));
        assertEquals("1", packet.params.get("1021"));
        assertEquals("A123456", packet.params.get("1019"));
    }

    @Test(timeout = 60000)
    public void withoutALoginTheLockPageOpensAndAsksNothing() {
        TradeManager.clearSession();
        ZenveVelWithStocksEntrust screen = start("证券锁定");
        // Without a session no request is made, but the available-amount label is still set for a
        // lock.
        assertNull(screen.mRequest);
        assertEquals("可锁定数", screen.tvAvailable.getText().toString());
    }

    @Test
    public void unlockAsksWithItsOwnOperationType() {
        ZenveVelWithStocksEntrust screen = start("证券解锁");
        // An unlock differs from a lock by sending "2" under 1026, and by its own label.
        assertEquals("2", RequestPacket.parse(screen.mRequest.messages[0].payload).params.get("1026"));
        assertEquals("可解锁数", screen.tvAvailable.getText().toString());
    }

    @Test
    public void aHoldingShowsInItsRowAndATapTakesItsCode() {
        String dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        // The swapped dictionary gives function 12587 one header and the field 2287, which is the
        // field the reply below fills with "600000".
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = "{\"data\":{\"12587\":["
                + "{\"flag_id\":\"header\",\"info\":\"证券代码\"},{\"flag_id\":\"field\",\"info\":\"2287\"}]}}";
        ZenveVelWithStocksEntrust screen;
        try {
            screen = start("证券锁定");
        } finally {
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
        }
        RequestPacket reply = TradeManager.createRequest("12586");
        reply.startTable(1);
        reply.startRow(0);
        reply.setField("2287", "600000");
        reply.endRow(0);
        reply.endTable(1);
        screen.handleResponse(screen.mRequest, new ResponsePacket(new DataPacket(reply.build()), 0));
        // Tapping row 0 copies its code into the code input.
        new TableRowClickListener(screen).onTableRowClick((TableLayoutGroup.TableRow2) screen.mTable.getDataModel().get(0), 0);
        assertEquals("600000", screen.et_code.getText().toString());
    }
}
