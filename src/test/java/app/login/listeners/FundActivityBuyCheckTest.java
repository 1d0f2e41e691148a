/*
 * Robolectric test of FundActivity's buy button. Pressing it sends a 12796 risk check with 3 in
 * 1026. A reply with 1 in 6040 opens FundEntrustNew. A reply with 0 shows a dialog, and confirming
 * that dialog opens TradeLogin. The broker id set at the start is cleared after each test.
 */
package app.login.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.format.AppConfig;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FundActivityBuyCheckTest {

    @After
    public void dropBroker() {
        AppConfig.set("broker_id", null);
    }

    /**
     * Builds a single-row 12796 reply carrying the given 6040 value and a message in 1208, and
     * delivers it to the page as the answer to buyCheckRequest.
     */
    private static void reply(FundActivity screen, String riskBear) {
        RequestPacket reply = new RequestPacket("12796");
        reply.selectRow(0);
        reply.putField("6040", riskBear);
        reply.putField("1208", "请先完成风险测评");
        reply.endRow(0);
        screen.handleResponse(screen.buyCheckRequest, new ResponsePacket(new DataPacket(reply.toBytes()), 0));
    }

    @Test
    public void buyAsksTheRiskCheckFirstAndARiskBearOfZeroLeadsToTheLogin() {
        // The broker id is set before the activity is built so that the buy button runs the risk
        // check.
        AppConfig.set("broker_id", "8654");
        FundActivity screen = Robolectric.buildActivity(FundActivity.class).setup().get();
        screen.findViewById(R.id.fund_menu_mairu).performClick();
        assertNotNull(screen.buyCheckRequest);
        RequestPacket sent = RequestPacket.parse(screen.buyCheckRequest.messages[0].payload);
        assertEquals("12796", sent.funcId);
        assertEquals("3", sent.params.get("1026"));

        // A 6040 of 1 goes straight to the entrust screen.
        reply(screen, "1");
        Intent entrust = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FundEntrustNew.class.getName(), entrust.getComponent().getClassName());

        reply(screen, "0");
        // Idling the looper and running pending transactions makes the dialog findable by its tag.
        ShadowLooper.idleMainLooper();
        screen.getFragmentManager().executePendingTransactions();
        BaseDialog dialog = (BaseDialog) screen.getFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        // Firing the confirm listener directly stands for pressing the dialog's button.
        dialog.confirmListener.onListener();
        Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.dazhihui.ui.delegate.screen.TradeLogin", login.getComponent().getClassName());
    }
}
