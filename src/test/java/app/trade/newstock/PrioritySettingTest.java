/*
 * reply builds a 12926 reply whose rows carry code 1036, key 1800 and priority 3204, then parses
 * it back. The first test builds a PriorityAdapter and checks its order. The rows with priorities
 * 1 and 2 come first, and the rows given "--" and "9" both end at 0. Then one priority is changed,
 * and the save is checked to send a 12928 packet with all four rows in adapter order. The second
 * test covers the new-share page. The mode listener asks 12926 with 6133 set to the mode, and the
 * batch submit sends an 18400 packet whose rows take each code's market from the helper reply and
 * that market's account.
 */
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

    /**
     * Each row gets startRow, three fields and endRow in turn. The table is sized to rows.length
     * before the loop and closed after it.
     */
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
        // Input order: 000001 (2), 000002 ("--"), 000003 (1), 000004 ("9"). The sorted order
        // starts 000003 then 000001. The two remaining items both hold priority 0, with 000002
        // ahead.
        page.adapter = page.new PriorityAdapter(reply(new String[][]{
                {"000001", "k1", "2"}, {"000002", "k2", "--"}, {"000003", "k3", "1"}, {"000004", "k4", "9"}}));
        assertEquals("000003", page.adapter.items.get(0).code);
        assertEquals("000001", page.adapter.items.get(1).code);
        assertEquals(0, page.adapter.items.get(2).priority);
        assertEquals(0, page.adapter.items.get(3).priority);

        // Item 2 is 000002, whose key is k2. Raising it to 3 without re-sorting means sent row 2
        // carries 1800 "k2" and 3204 "3", so the save sends the adapter's current order.
        page.adapter.items.get(2).priority = 3;
        new SavePriorityListener(page).onListener();
        ValidationRequest request = page.submitListener;
        RequestPacket sent = RequestPacket.parse(request.messages[0].payload);
        assertEquals("12928", sent.funcId);
        // All four rows go out, including the one whose priority stayed 0.
        assertEquals(4, sent.getCount());
        assertEquals("000003", sent.getValue(0, "1036"));
        assertEquals("1", sent.getValue(0, "3204"));
        assertEquals("k2", sent.getValue(2, "1800"));
        assertEquals("3", sent.getValue(2, "3204"));
    }

    @Test
    public void theNewShareListIsAskedInTheChosenModeAndItsBatchNamesEachCodesAccount() {
        NewSharePage page = new NewSharePage();
        new ModeSelectListener(page, "8").onListener();
        RequestPacket asked = RequestPacket.parse(page.request.messages[0].payload);
        assertEquals("12926", asked.funcId);
        assertEquals("8", asked.getFieldValue("6133"));

        RequestPacket list = TradeManager.createRequest("12926");
        list.startTable(2);
        String[][] rows = {{"1", "780001", "10.5", "1000"}, {"2", "300999", "20", "500"}};
        for (int i = 0; i < 2; i++) {
            list.startRow(i);
            list.setField("1021", rows[i][0]);
            list.setField("1036", rows[i][1]);
            list.endRow(i);
        }
        list.endTable(2);
        // The helper reply maps each code to its market: 780001 to "1" and 300999 to "2".
        page.helper = RequestPacket.parse(list.build());
        java.util.List<NewSharePage.NewShareItem> chosen = new java.util.ArrayList<>();
        for (String[] row : rows) {
            NewSharePage.NewShareItem item = new NewSharePage.NewShareItem();
            // stockCode and price both receive the code. number and amount take columns 2 and 3,
            // and amount is what appears as 1040.
            item.stockCode = item.price = row[1];
            item.number = row[2];
            item.amount = row[3];
            chosen.add(item);
        }
        // One account per market, so each row's 1019 can come only from its own market. The
        // accounts are set back to null in finally.
        TradeManager.setAccounts(new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}});
        try {
            new PrioritySubmitListener(page, chosen).onListener();
        } finally {
            TradeManager.setAccounts(null);
        }
        RequestPacket sent = RequestPacket.parse(page.request.messages[0].payload);
        assertEquals("18400", sent.funcId);
        // Row 1 is 300999, which gives market "2" from the helper, market 2's account 0100000001,
        // and amount "500".
        assertEquals("2", sent.getValue(1, "1021"));
        assertEquals("0100000001", sent.getValue(1, "1019"));
        assertEquals("300999", sent.getValue(1, "1036"));
        assertEquals("500", sent.getValue(1, "1040"));
    }
}
