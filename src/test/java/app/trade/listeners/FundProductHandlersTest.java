/*
 * Builds a row with product code " P0001 " in field 6002 and a name in 6003, then taps redeem
 * through OtcRedeemClickListener twice. The first tap comes before the adapter has a list
 * listener, and no activity starts. The second comes after an OtcListListener is set, and
 * OtcRedeem starts with an OtcProductInfo whose code has been trimmed.
 */
package app.trade.listeners;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.trade.TradeRecord;
import app.trade.otc.OtcListListener;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosScreen;
import com.android.dazhihui.ui.delegate.screen.otc.OtcRedeem;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The OTC list's redeem tap: the row's product, trimmed, goes to OtcRedeem. */
@RunWith(RobolectricTestRunner.class)
public class FundProductHandlersTest {
    @Test
    public void aRedeemTapOpensOtcRedeemWithTheRowsProduct() {
        ChangePosScreen screen = Robolectric.buildActivity(ChangePosScreen.class).setup().get();
        FundProductAdapter adapter = new FundProductAdapter(screen);
        TradeRecord row = new TradeRecord();
        row.fields = new Hashtable<>();
        row.fields.put("6002", " P0001 ");
        row.fields.put("6003", "稳健一号");

        // The tapped view is passed as null; the product comes from the row given to the
        // listener's constructor.
        new OtcRedeemClickListener(adapter, row).onClick(null);
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity()); // no list handler yet: nothing opens
        adapter.listener = new OtcListListener(screen);
        new OtcRedeemClickListener(adapter, row).onClick(null);

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(OtcRedeem.class.getName(), next.getComponent().getClassName());
        OtcProductInfo product = next.getParcelableExtra("product_detail");
        // Joined with single spaces, "P0001", "稳健一号" and an empty field2363 give "P0001 稳健一号 ".
        // The trailing space comes from the empty 2363 value.
        assertEquals("P0001 稳健一号 ", product.field6002 + " " + product.field6003 + " " + product.field2363);
    }
}
