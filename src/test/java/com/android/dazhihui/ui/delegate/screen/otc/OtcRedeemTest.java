/*
 * Opens the OTC redeem screen for one product and checks that the product's name is shown and that
 * a query of its redeemable amount is built as the screen starts. The test sets the key holder and
 * the session flag itself, and the teardown clears both.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OTC redeem screen: the product it shows and its query of the amount left to redeem. */
@RunWith(RobolectricTestRunner.class)
public class OtcRedeemTest {

    @After
    public void logout() {
        // Both are static, so they are reset to keep the session from reaching later tests.
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static OtcRedeem open() {
        // The product is passed in the intent under product_detail, and its code and name are what
        // the screen shows and queries.
        OtcProductInfo product = new OtcProductInfo();
        product.code = "S12345";
        product.name = "OTC product";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtcRedeem.class);
        intent.putExtra("product_detail", product);
        return Robolectric.buildActivity(OtcRedeem.class, intent).setup().get();
    }

    @Test
    public void loggedInScreenShowsTheProductAndAsksForItsRedeemableAmount() {
        // A key and the active flag are set before opening, because the query is built while the
        // screen starts.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        OtcRedeem screen = open();
        assertEquals("OTC product", ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString());
        // The first message's payload is parsed back into a packet, so its function id and
        // parameters can be read. The product code is expected under 6002.
        RequestPacket sent = RequestPacket.parse(screen.queryRequest.messages[0].payload);
        assertEquals("12124", sent.funcId);
        assertEquals("S12345", sent.params.get("6002"));
    }

}
