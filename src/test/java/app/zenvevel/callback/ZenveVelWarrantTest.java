/*
 * Drives the ZenveVelWarrant exercise screen with the static TradeManager account and stock tables
 * reduced to one account. The tests check the list, info, count and order requests the screen
 * builds as its fields change, the form reset when the code is shortened, and the code filled in
 * when a row of the warrant list is tapped. Requests are read by parsing the first message's
 * payload. Teardown destroys the screen and restores the saved static state.
 */
package app.zenvevel.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.fund.dispatch.JsonDictionaryLoader;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZenveVelWarrantTest {

    private String[][] accounts;
    private String[][] stocks;
    private ActivityController<ZenveVelWarrant> controller;

    @Before
    public void login() {
        // Both tables are saved here and restored in logout; this screen reads accountInfo and
        // stockList rather than accountTable.
        accounts = TradeManager.accountInfo;
        stocks = TradeManager.stockList;
        TradeManager.accountInfo = new String[][]{{"A1", "S100", "1"}};
        // One stock row whose S100 is what the order later carries in 1019.
        TradeManager.stockList = new String[][]{{"A1", "S100"}};
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        controller.destroy();
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeManager.accountInfo = accounts;
        TradeManager.stockList = stocks;
    }

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    @Test
    public void aWarrantExerciseIsConfirmedAndSent() {
        controller = Robolectric.buildActivity(ZenveVelWarrant.class).setup();
        ZenveVelWarrant screen = controller.get();
        ShadowLooper.idleMainLooper();
        // Setup followed by an idle looper has sent the list request with 1206 at 0.
        assertEquals("0", sent(screen.listRequest).params.get("1206"));

        // A short code is typed first, then the full one; the info request read afterwards carries
        // the eight-digit code in 2285.
        screen.codeEdit.setText("1000");
        screen.codeEdit.setText("10000001");
        assertEquals("10000001", sent(screen.infoRequest).params.get("2285"));
        screen.nameEdit.setText("50ETF购");
        screen.priceEdit.setText("2.500");
        // Setting the price sends the count query carrying that price in 1041.
        assertEquals("2.500", sent(screen.countRequest).params.get("1041"));
        // Two adds and one subtract leave the count at 1, which the order sends in 1040.
        screen.addImage.performClick();
        screen.addImage.performClick();
        screen.subtractImage.performClick();
        assertEquals("1", screen.countEdit.getText().toString());

        screen.confirmButton.performClick();
        // After the confirm click, onListener is called directly so that the order is sent.
        new OrderConfirmListener2(screen).onListener();
        RequestPacket order = sent(screen.entrustRequest);
        assertEquals("S100", order.params.get("1019"));
        assertEquals("10000001", order.params.get("2285"));
        assertEquals("2.500", order.params.get("1041"));
        assertEquals("1", order.params.get("1040"));
    }

    @Test
    public void aShortCodeClearsTheFormAndSendsNoOrder() {
        controller = Robolectric.buildActivity(ZenveVelWarrant.class).setup();
        ZenveVelWarrant screen = controller.get();
        screen.codeEdit.setText("10000001");
        screen.nameEdit.setText("50ETF购");
        // Shortening the code after a full one clears stockCode and the name field, and the
        // confirm click that follows builds no order.
        screen.codeEdit.setText("1000");
        assertNull(screen.stockCode);
        assertEquals("", screen.nameEdit.getText().toString());
        screen.confirmButton.performClick();
        assertNull(screen.entrustRequest);
    }

    @Test
    public void aListedWarrantShowsInItsRowAndATapTakesItsCode() {
        // The shared dictionary cache is replaced only while the screen is set up, giving entry
        // 12581 one header and the field 2285, and it is put back in finally even if setup throws.
        String dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = "{\"data\":{\"12581\":["
                + "{\"flag_id\":\"header\",\"info\":\"合约编码\"},{\"flag_id\":\"field\",\"info\":\"2285\"}]}}";
        try {
            controller = Robolectric.buildActivity(ZenveVelWarrant.class).setup();
        } finally {
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
        }
        ZenveVelWarrant screen = controller.get();
        // A one-row 12580 reply holding 10000001 in 2285, handed to the screen as the answer to
        // its list request.
        RequestPacket reply = TradeManager.createRequest("12580");
        reply.startTable(1);
        reply.startRow(0);
        reply.setField("2285", "10000001");
        reply.endRow(0);
        reply.endTable(1);
        screen.handleResponse(screen.listRequest, new ResponsePacket(new DataPacket(reply.build()), 0));
        // Tapping row 0 of the table's data model copies that row's code into the code field.
        new WarrantTableClickListener(screen).onTableRowClick(screen.table.getDataModel().get(0), 0);
        assertEquals("10000001", screen.codeEdit.getText().toString());
    }
}
