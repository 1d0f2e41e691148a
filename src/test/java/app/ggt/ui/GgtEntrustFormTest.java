/*
 * Checks that the GgtEntrust screen, started after a FundTrade login with a type extra of 3, sends
 * a code query when five digits are typed. The query carries the code in 1036 and 17 in 1021.
 * Shortening the code to four digits resets stockCode to null. The @After logout closes the
 * session even when the assertions fail.
 */
package app.ggt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GgtEntrustFormTest {

    @After
    public void logout() {
        FundTrade.logout();
    }

    /** A five-digit code typed queries it on the connect's market; a shorter one forgets it. */
    @Test
    public void codeTypedIsQueried() throws Exception {
        FundTrade.login();
        GgtEntrust screen = FundTrade.start(GgtEntrust.class,
                new Intent(RuntimeEnvironment.getApplication(), GgtEntrust.class).putExtra("type", 3));
        // Five digits trigger the query at once; setText alone is enough, with no button press.
        screen.codeEdit.setText("00700");
        RequestPacket sent = FundTrade.sent(screen.codeQueryRequest);
        assertEquals("00700", sent.fields.get("1036"));
        assertEquals("17", sent.fields.get("1021"));
        screen.codeEdit.setText("0070");
        assertNull(screen.stockCode);
    }
}
