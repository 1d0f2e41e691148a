package app.trade.newstock;

import static org.junit.Assert.assertEquals;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrioritySettingTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static RequestPacket reply(String[][] rows) {
        RequestPacket packet = TradeManager.createRequest("12926");
        packet.startTable(rows.length);
        for (int i = 0; i < rows.length; i++) {
            packet.startRow(i);
            packet.setField("1036", rows[i][0]);
            packet.setField("1800", rows[i][1]);
            packet.setField("3204", rows[i][2]);
            packet.endRow(i);
        }
        packet.endTable(rows.length);
        return RequestPacket.parse(packet.build());
    }

    @Test
    public void itemsSortByPriorityAndTheSaveSendsEveryRowInThatOrder() {
        PrioritySettingFragment page = new PrioritySettingFragment();
        page.adapter = page.new PriorityAdapter(reply(new String[][]{
                {"000001", "k1", "2"}, {"000002", "k2", "--"}, {"000003", "k3", "1"}, {"000004", "k4", "9"}}));
        assertEquals("000003", page.adapter.items.get(0).code);
        assertEquals("000001", page.adapter.items.get(1).code);
        assertEquals(0, page.adapter.items.get(2).priority);
        assertEquals(0, page.adapter.items.get(3).priority);

        page.adapter.items.get(2).priority = 3;
        new SavePriorityListener(page).onListener();
        ValidationRequest request = page.submitListener;
        RequestPacket sent = RequestPacket.parse(request.messages[0].payload);
        assertEquals("12928", sent.funcId);
        assertEquals(4, sent.getCount());
        assertEquals("000003", sent.getValue(0, "1036"));
        assertEquals("1", sent.getValue(0, "3204"));
        assertEquals("k2", sent.getValue(2, "1800"));
        assertEquals("3", sent.getValue(2, "3204"));
    }
}
