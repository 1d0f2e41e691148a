/*
 * Tests for the 归还申请 page, opened through XwrFragmentActivity with mark type 4003 and id 12742 and
 * then driven through the fragment's own fields. One test hands the page a one-row reply whose row
 * holds only field 1800 and checks that filling the form from that row leaves the transfer date
 * empty. The other types an apply date while no transfer date is set and checks that no query
 * request gets built.
 */
package app.trade.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.xwr.XwrFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 小微融's 归还申请 page (mark type 4003): a row chosen fills the form, and the apply date asks the amount. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferFragmentTest {

    /**
     * Builds the screen from an Intent carrying the id_Mark and mark_type extras, idles the main
     * looper so posted work runs, and returns whatever fragment the screen shows, cast to
     * ShareTransferFragment.
     */
    private static ShareTransferFragment open() {
        XwrFragmentActivity screen = Robolectric.buildActivity(XwrFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XwrFragmentActivity.class)
                        .putExtra("id_Mark", 12742).putExtra("mark_type", 4003)).setup().get();
        ShadowLooper.idleMainLooper();
        return (ShareTransferFragment) screen.currentFragment;
    }

    @Test
    public void aRowWithoutItsTransferDateFillsTheFormWithAnEmptyDate() {
        ShareTransferFragment page = open();
        RequestPacket reply = TradeManager.createRequest("12742");
        reply.startTable(1);
        reply.startRow(0);
        reply.setField("1800", "1");
        reply.endRow(0);
        reply.endTable(1);
        // The reply goes to fillPage before fillRow asks for row 0. That row has no transfer-date
        // field, so the edit is expected to read "".
        page.fillPage(RequestPacket.parse(reply.build()), 0);
        page.fillRow(null, 0, null, null);
        assertEquals("", page.transferDateEdit.getText().toString());
    }

    @Test
    public void anApplyDateTypedBeforeATransferDateAsksNothing() {
        ShareTransferFragment page = open();
        page.applyDateEdit.setText("20261218");
        assertNull(page.queryRequest);
    }
}
