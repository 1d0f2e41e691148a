/*
 * Checks the OTC product query and the GuoSheng entrust screen for a purchase, a retry and a
 * rejected code. Every test runs between a FundTrade login and logout, and screens start through
 * FundTrade.start. sent turns a request the screen built back into a packet, so its function id
 * and parameters can be read. The entrust screen builds a product list request as it opens, a
 * lookup when a code is typed, and a submit request on the button. Each request is read right
 * after the step that makes it.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static app.fund.FundTrade.sent;

import android.content.Intent;

import app.fund.FundTrade;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The OTC screens of the V2 menu and the GuoSheng entrust (the V2 menu itself stops as it opens:
 * its capital circle parses emptied colour strings).
 */
@RunWith(RobolectricTestRunner.class)
public class OtcScreensTest {

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    /**
     * screenId is the only extra and picks which entrust runs. For example, 16386 submits 101
     * under 1026, while 16391 queries with 1 under 1026.
     */
    private static OtcEntrustGuoSheng entrust(int screenId) {
        return FundTrade.start(OtcEntrustGuoSheng.class, new Intent().putExtra("screenId", screenId));
    }

    @Test
    public void productQueryListsTheOtcProducts() {
        // as the menu's product entry opens it
        OtcQueryV2 query = FundTrade.start(OtcQueryV2.class, null);
        // Opening the query screen builds its product page request, function 12692, at once.
        assertEquals("12692", sent(query.productPage.request).funcId);
    }

    @Test
    public void aPurchaseListsItsProductsLooksUpATypedCodeAndSubmitsTheAmount() {
        OtcEntrustGuoSheng screen = entrust(16386);
        RequestPacket list = sent(screen.queryRequest);
        assertEquals("12692", list.funcId);
        // For screen 16386 the product list request carries 2 under 1395.
        assertEquals("2", list.params.get("1395"));

        // Typing a six-character code builds a lookup with the code under 6002 and 1 under 1277.
        screen.et_code.setText("S00001");
        RequestPacket lookup = sent(screen.codeQueryRequest);
        assertEquals("S00001", lookup.params.get("6002"));
        assertEquals("1", lookup.params.get("1277"));

        screen.et_amount.setText("5000");
        screen.btn_subscription.performClick();
        RequestPacket order = sent(screen.submitRequest);
        assertEquals("12694", order.funcId);
        assertEquals("101", order.params.get("1026"));
        assertEquals("5000", order.params.get("1040"));
        // A first submit carries the amount 5000 under 1040 and 0 under 1010.
        assertEquals("0", order.params.get("1010"));
    }

    @Test
    public void aReplyAskingToGoOnResendsTheOrderWithTheNextSequence() {
        OtcEntrustGuoSheng screen = entrust(16385);
        screen.et_code.setText("S00001");
        screen.et_amount.setText("5000");
        screen.btn_subscription.performClick();
        ValidationRequest first = screen.submitRequest;
        // The reply sets 1010 to 1 and carries a prompt under 1208, which the screen shows as a
        // dialog.
        screen.handleResponse(first, FundTrade.reply("12694", new String[]{"1010", "1"}, new String[]{"1208", "额度将满，继续购买？"}));
        // The dialog appears only after the looper runs, so the fragments are searched after this
        // call.
        ShadowLooper.idleMainLooper();
        // Only the dialog whose content matches the reply's prompt is confirmed, because other
        // dialogs may also be open.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && "额度将满，继续购买？".equals(((BaseDialog) f).content)) {
                ((BaseDialog) f).confirmListener.onListener(); // not the network errors' prompts of the requests sent here
            }
        }
        // Confirming builds a new submit request instead of reusing the first.
        assertNotSame(first, screen.submitRequest);
        RequestPacket again = sent(screen.submitRequest);
        // The resend carries 2 under 1396 and the reply's 1 under 1010.
        assertEquals("2", again.params.get("1396"));
        assertEquals("1", again.params.get("1010"));
    }

    @Test
    public void theSubmitNeedsASixDigitCodeAndTheResetEmptiesTheForm() {
        OtcEntrustGuoSheng screen = entrust(16391);
        assertEquals("1", sent(screen.queryRequest).params.get("1026"));
        screen.et_code.setText("S001");
        screen.et_amount.setText("100");
        // S001 has four characters, so the submit builds no request.
        screen.btn_subscription.performClick();
        assertEquals(null, screen.submitRequest);
        // Reset empties both the code and the amount fields.
        screen.btn_reset.performClick();
        assertEquals("", screen.et_code.getText().toString());
        assertEquals("", screen.et_amount.getText().toString());
    }
}
