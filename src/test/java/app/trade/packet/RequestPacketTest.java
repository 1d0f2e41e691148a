package app.trade.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RequestPacketTest {

    @Test
    public void batchRequestSurvivesBuildAndParse() {
        RequestPacket request = TradeManager.createRequest("18400");
        request.params.put("1026", "1");
        request.params.put("1208", "line one\nline\u0001two = \\end");
        request.startTable(3);
        for (int i = 0; i < 3; i++) {
            request.startRow(i);
            request.setField("1021", "" + (i + 1));
            request.setField("1036", "60000" + i);
            request.setField("1037", "股票" + i);
            request.endRow(i);
        }
        request.endTable(3);

        RequestPacket parsed = RequestPacket.parse(request.build());

        assertEquals("18400", parsed.funcId);
        assertTrue(parsed.isSuccess());
        assertEquals("1", RequestPacket.getValue(parsed.params, "1026"));
        assertEquals("line one\nline\u0001two = \\end", parsed.params.get("1208"));
        assertEquals(3, parsed.getCount());
        assertEquals("600002", parsed.getValue(2, "1036"));
        assertEquals("股票1", parsed.getString(1, "1037"));
        assertArrayEquals(new String[]{"1021", "1036", "1037"}, parsed.getKeys(0));
        String text = new String(request.build(), StandardCharsets.UTF_8);
        assertEquals(text, new String(parsed.build(), StandardCharsets.UTF_8));
        assertTrue(text.contains("\u00011026=1\u0001")); // each field ended by \u0001, as the 21004/21008/6290 readers find it
    }

    @Test
    public void serverReplyIsReadByRowAndField() {
        String reply = "12604\u00010\u0001\u00011289=25\u0001\n1972=a\u00011036=600000\u0001\n1972=b\u0001\n";
        RequestPacket packet = RequestPacket.parse(reply.getBytes(StandardCharsets.UTF_8));

        assertTrue(packet.isSuccess());
        assertEquals(2, packet.getRowCount());
        assertEquals("b", packet.getValue(1, "1972"));
        assertNull(packet.getValue(1, "1036"));
        assertNull(packet.getValue(5, "1972"));
        assertEquals("--", packet.getValueOrDefault(1, "1036", "--"));
        assertEquals(25, RequestPacket.getInt(packet.params, "1289"));
        assertEquals("25", packet.findField(reply, "1289"));
        assertEquals("a", packet.getFieldFromText(reply, "1972"));
    }

    @Test
    public void errorReplyCarriesTheMessageTheScreensShow() {
        RequestPacket request = new RequestPacket("11146");
        request.code = -101;
        request.message = "密码错误，请重新输入";

        RequestPacket reply = RequestPacket.parse(request.build());

        assertFalse(reply.isSuccess());
        assertEquals(-101, reply.code);
        assertEquals("密码错误，请重新输入", reply.getErrorMessage());
        assertEquals(0, reply.getCount());
    }

    @Test
    public void missingOrGarbledPayloadIsAFailedReply() {
        RequestPacket none = RequestPacket.parse((byte[]) null);
        assertFalse(none.isSuccess());
        assertNull(none.data);

        RequestPacket garbled = RequestPacket.parse("no header here");
        assertFalse(garbled.isSuccess());
        assertEquals(0, garbled.getCount());
    }

    @Test
    public void getIntIsMinusOneForMissingOrNonNumberFields() {
        RequestPacket packet = RequestPacket.parse("12010\u00010\u0001\u00011289=x\u0001\n1046=7\u0001\n");

        assertEquals(-1, RequestPacket.getInt(packet.params, "1289"));
        assertEquals(-1, RequestPacket.getInt(packet.params, "9999"));
        assertEquals(-1, RequestPacket.getInt(null, "1289"));
        assertEquals(7, packet.getInt(0, "1046"));
        assertEquals(-1, packet.getInt(0, "1047"));
    }

    @Test
    public void fieldsWithNoRowSelectedGoToTheHeader() {
        RequestPacket request = TradeManager.createRequest("40026");
        request.setRowCount(2);
        request.selectRow(1);
        request.putField("7018", "b.txt");
        request.endRow(1);
        request.putField("1552", "1");
        request.finishRows(2);

        RequestPacket parsed = RequestPacket.parse(request.encode());

        assertEquals("1", parsed.params.get("1552"));
        assertEquals(2, parsed.getCount());
        assertEquals(0, parsed.getKeys(0).length);
        assertEquals("b.txt", parsed.getValue(1, "7018"));
    }
}
