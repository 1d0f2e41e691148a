/*
 * Exercises the order page fragment hosted by ZenveVelPosActivity. Each test builds the page from
 * the type and postype extras, fills its fields, and reads the requests it builds by parsing the
 * first message's payload. Setup replaces static state on TradeManager and KeyHolder with a
 * one-row account table, a key and an active session flag. Teardown destroys the activity and
 * restores each of those values, so login state does not carry into other tests. Orders are
 * confirmed by pressing the operate button and then calling OrderConfirmListener.onListener
 * directly.
 */
package app.zenvevel.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelPosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FundInputPanelTest {

    /**
     * Holds the account table in place before the test so that logout can put it back.
     */
    private String[][] accounts;
    private ActivityController<ZenveVelPosActivity> controller;

    @Before
    public void login() {
        accounts = TradeManager.accountTable;
        // One account row; its first cell, A1, is what the order later carries in 1021.
        TradeManager.accountTable = new String[][]{{"A1", "S100", "1"}};
        // Sets a 16-byte key together with the session flag; logout clears both.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        // controller is only assigned by start, and every test here calls start before teardown
        // runs.
        controller.destroy();
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeManager.accountTable = accounts;
    }

    /**
     * Reads the first message of a built request, so a request that was never built can't be
     * passed; tests check those with assertNull instead.
     */
    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    /**
     * After setup, the main looper is idled so the fragment has been added, and then the fragment
     * list is scanned for the order page.
     */
    private FundInputPanel start(int posType, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenveVelPosActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("postype", posType);
        controller = Robolectric.buildActivity(ZenveVelPosActivity.class, intent).setup();
        ZenveVelPosActivity host = controller.get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof FundInputPanel) {
                return (FundInputPanel) f;
            }
        }
        // Fails the test if the activity added no FundInputPanel.
        throw new AssertionError("no order page");
    }

    /**
     * Fills all four fields with an eight-digit code; the incomplete-form test uses a four-digit
     * code and no price instead.
     */
    private static void fill(FundInputPanel page, String price, String count) {
        page.codeEdit.setText("10000001");
        page.nameEdit.setText("50ETF购");
        page.priceEdit.setText(price);
        page.quantityEdit.setText(count);
    }

    @Test
    public void aLimitOpenOrderGoesOutWithThePriceAndQuantityTyped() {
        FundInputPanel page = start(0, 0);
        fill(page, "0.1234", "3");
        // Typing the code alone has already sent a quote query carrying it in 2285, before any
        // button is pressed.
        assertEquals("10000001", sent(page.quoteQueryRequest).params.get("2285"));

        page.operateButton.performClick();
        new OrderConfirmListener(page).onListener();

        // With an account row present, the order goes out as entrustRetryRequest: 1021 holds the
        // row's A1, 1041 and 1040 hold the typed price and count, and the code field is cleared
        // afterwards.
        RequestPacket order = sent(page.entrustRetryRequest);
        assertEquals("1", order.params.get("1026"));
        assertEquals("A1", order.params.get("1021"));
        assertEquals("10000001", order.params.get("2285"));
        assertEquals("0.1234", order.params.get("1041"));
        assertEquals("3", order.params.get("1040"));
        assertEquals("0", order.params.get("2314"));
        assertEquals("", page.codeEdit.getText().toString());
    }

    @Test
    public void withNoAccountRowsALimitOrderIsConfirmedWithoutSending() {
        // With an empty account table, confirming still clears the form, but no
        // entrustRetryRequest is built.
        TradeManager.accountTable = new String[0][];
        FundInputPanel page = start(0, 0);
        fill(page, "0.1234", "3");

        page.operateButton.performClick();
        new OrderConfirmListener(page).onListener();

        assertNull(page.entrustRetryRequest);
        assertEquals("", page.codeEdit.getText().toString());
    }

    @Test
    public void aMarketOrderSendsTheModeAndNoPrice() {
        // A type of 1 makes the page open with entrust direction 3.
        FundInputPanel page = start(0, 1);
        assertEquals("3", page.entrustDirection);
        fill(page, "", "2");
        // Picking mode index 3 disables price entry and re-sends the available-count query with
        // 1213 set to 1.
        new DropDownSelectListener(page).onItemChange(page.entrustModeNames[3], 3);
        assertFalse(page.priceEdit.isEnabled());
        assertEquals("1", sent(page.canNumRequest).params.get("1213"));

        page.operateButton.performClick();
        // No order code is selected after the button press, and the market order goes out as
        // entrustRequest, with 1213 set to 1 and no 1041 field at all.
        assertNull(page.selectedOrderCode);
        new OrderConfirmListener(page).onListener();

        RequestPacket order = sent(page.entrustRequest);
        assertEquals("3", order.params.get("1026"));
        assertEquals("2", order.params.get("1040"));
        assertEquals("1", order.params.get("1213"));
        assertNull(order.params.get("1041"));
    }

    @Test
    public void anIncompleteFormSendsNothing() {
        FundInputPanel page = start(0, 0);
        // A four-digit code with no price leaves pendingCode null after the press, so nothing is
        // queued.
        page.codeEdit.setText("1000");
        page.quantityEdit.setText("1");
        page.operateButton.performClick();
        assertNull(page.pendingCode);
    }

    @Test
    public void theStepButtonsMoveByOneTickAndOneContract() {
        FundInputPanel page = start(0, 0);
        fill(page, "0.100", "");
        // With priceScale 3 a tick is 0.001, so one priceAddButton click takes 0.100 to 0.101.
        page.priceScale = 3;
        page.priceAddButton.performClick();
        assertEquals("0.101", page.priceEdit.getText().toString());
        // Starting from 0.001, two pricePlusButton clicks stop at 0.000 instead of going below
        // zero; the count also ends at 0 after one step up to 1 and two numPlusButton clicks.
        page.priceEdit.setText("0.001");
        page.pricePlusButton.performClick();
        page.pricePlusButton.performClick();
        assertEquals("0.000", page.priceEdit.getText().toString());

        page.numAddButton.performClick();
        assertEquals("1", page.quantityEdit.getText().toString());
        page.numPlusButton.performClick();
        page.numPlusButton.performClick();
        assertEquals("0", page.quantityEdit.getText().toString());
    }
}
