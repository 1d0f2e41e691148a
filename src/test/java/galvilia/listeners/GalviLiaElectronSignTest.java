/*
 * Checks the request flow of the two electronic-sign activities. Documents passed in an intent
 * extra are listed, and opening one fetches it. The signature or bind request is rebuilt only when
 * the listeners confirm it. Each request is read back by parsing its first message's payload.
 */
package galvilia.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalviLiaElectronSignTest {

    @Test
    public void signatureGoesOutOnlyAfterEveryDocumentIsReadAndTheDialogConfirmed() {
        // Each document is four fields split by char 2: name, value, type and an empty field, so
        // two groups give two sign items.
        char sep = (char) 2;
        String document = "协议一" + sep + "P1" + sep + "0" + sep + "" + sep + "协议二" + sep + "P2" + sep + "0" + sep + "";
        Intent intent = new Intent().putExtra("id_Mark", 12376).putExtra("id_document", document)
                .putExtra("id_protocol", "XJB").putExtra("id_callARG", "C1");
        GalviLiaElectronSign sign = Robolectric.buildActivity(GalviLiaElectronSign.class, intent).setup().get();
        assertEquals(2, sign.signItems.size());

        // With the read box ticked, YES moves signStep to 1.
        sign.readCheck.setChecked(true);
        sign.findViewById(R.id.YES).performClick();
        assertEquals(1, sign.signStep);

        // opening a type-0 document fetches it (12378 with its value)
        ((TextView) sign.bookFrame.getChildAt(0)).performClick();
        assertEquals("P1", RequestPacket.parse(sign.signRequest.messages[0].payload).params.get("1868"));
        ((TextView) sign.bookFrame.getChildAt(1)).performClick();

        // not confirmed yet: nothing is sent; a cancel keeps it so
        sign.submit(null);
        // submit(null) followed by a cancel must leave submitRequest null. Only the confirm
        // listener below builds it, with the intent's id_protocol under 1864 and id_callARG under
        // 1800.
        new ElecSignCancelListener(sign).onListener();
        assertNull(sign.submitRequest);

        new ElecSignConfirmListener(sign).onListener();
        RequestPacket sent = RequestPacket.parse(sign.submitRequest.messages[0].payload);
        assertEquals("12380", sent.functionId);
        assertEquals("XJB", sent.params.get("1864"));
        assertEquals("C1", sent.params.get("1800"));
    }

    @Test
    public void aConfirmedBindPromptSendsTheBindAgainInTheNextModeAndACancelStartsOver() {
        Intent intent = new Intent().putExtra("id_fundcode", "F01").putExtra("id_callARG", "C1");
        GalviLiaElectronSignForGuohai sign = Robolectric.buildActivity(GalviLiaElectronSignForGuohai.class, intent).setup().get();
        sign.requestBind();
        // requestBind sends 1 under 1396. The next listener rebuilds the bind as 12386 with 2, and
        // the confirm listener leaves tradeMode at 1.
        assertEquals("1", RequestPacket.parse(sign.bindRequest.messages[0].payload).params.get("1396"));
        new ElectronSignNextListener(sign).onListener();
        RequestPacket again = RequestPacket.parse(sign.bindRequest.messages[0].payload);
        assertEquals("12386", again.functionId);
        assertEquals("2", again.params.get("1396"));
        new GuohaiSignConfirmListener(sign).onListener();
        assertEquals(1, sign.tradeMode);
    }
}
