package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.app.Activity;
import android.app.Fragment;

import app.fund.dispatch.JsonDictionaryLoader;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.TradeSessionTest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The cash treasure's quick-cash screens: what may be withdrawn, and the order their submit sends. */
@RunWith(RobolectricTestRunner.class)
public class GalviLiaQuickCashTest {

    private String dictionary;

    @Before
    public void login() throws Exception {
        // the trade dictionary the home page loads (its columns of the 12301 product list)
        dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache =
                Functions.readText(RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeSessionTest.logout(); // drops the requests still waiting
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
    }

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    private static ResponsePacket reply(String func, String[]... row) {
        RequestPacket packet = TradeManager.createRequest(func);
        packet.startTable(1);
        packet.startRow(0);
        for (String[] kv : row) {
            packet.setField(kv[0], kv[1]);
        }
        packet.endRow(0);
        packet.endTable(1);
        return new ResponsePacket(new DataPacket(packet.build()), 0);
    }

    /** Confirms the prompt the screen shows last. */
    private static void confirm(Activity screen) {
        ShadowLooper.idleMainLooper();
        BaseDialog dialog = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) {
                dialog = (BaseDialog) f;
            }
        }
        dialog.confirmListener.onListener();
    }

    @Test
    public void theAvailableAmountEnablesTheSubmitWhichSendsTheQuickCashOrder() {
        GalviLiaQuickCash screen = Robolectric.buildActivity(GalviLiaQuickCash.class).setup().get();
        RequestPacket query = sent(screen.quickCashRequest);
        assertEquals("12124", query.funcId);
        assertEquals("76", query.params.get("1026"));
        assertFalse(screen.submitButton.isEnabled());

        screen.handleResponse(screen.quickCashRequest, reply("12124", new String[]{"1462", "5000.00"}));
        assertTrue(screen.submitButton.isEnabled());
        screen.handleResponse(screen.accountRequest, reply("12310", new String[]{"1115", "98"}, new String[]{"1090", "970001"}));

        screen.amountEdit.setText("6000");
        screen.submitButton.performClick();
        assertEquals(null, screen.orderRequest);
        screen.amountEdit.setText("1000");
        screen.submitButton.performClick();
        confirm(screen);
        RequestPacket order = sent(screen.orderRequest);
        assertEquals("11116", order.funcId);
        assertEquals("76", order.params.get("1026"));
        assertEquals("98", order.params.get("1115"));
        assertEquals("970001", order.params.get("1090"));
        assertEquals("1000", order.params.get("1040"));
    }

    @Test
    public void theSharesScreenSendsTheFirstListedProductWithTheAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalviLiaQuickCash1.class).putExtra("name_Mark", "快速取现");
        GalviLiaQuickCash1 screen = Robolectric.buildActivity(GalviLiaQuickCash1.class, intent).setup().get();
        assertEquals("12310", sent(screen.listRequest).funcId);
        screen.handleResponse(screen.listRequest, reply("12310", new String[]{"1090", "970001"},
                new String[]{"1091", "现金宝"}, new String[]{"1115", "98"}, new String[]{"1089", "R1"}));
        assertEquals("970001", screen.stockCodeEdit.getText().toString());

        screen.amountEdit.setText("200");
        screen.submitButton.performClick();
        confirm(screen);
        RequestPacket order = sent(screen.cancelRequest);
        assertEquals("11116", order.funcId);
        assertEquals("970001", order.params.get("1090"));
        assertEquals("98", order.params.get("1115"));
        assertEquals("200", order.params.get("1040"));
    }
}
