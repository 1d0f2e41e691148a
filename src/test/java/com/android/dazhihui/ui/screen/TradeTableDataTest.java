/*
 * Checks how TradeTableData places pages of trade rows by their start offset. The page helper
 * builds a request packet whose table has one row per code under field 1036. The test stores pages
 * at offsets 0, 2, 1 and 0, and reads rows back by index after each store.
 */
package com.android.dazhihui.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.trade.packet.RequestPacket;

import org.junit.Test;

public class TradeTableDataTest {

    private static RequestPacket page(String... codes) {
        RequestPacket packet = new RequestPacket("12604");
        packet.startTable(codes.length);
        for (int i = 0; i < codes.length; i++) {
            packet.startRow(i);
            packet.putField("1036", codes[i]);
            packet.endRow(i);
        }
        return packet;
    }

    @Test
    public void pagesLandAtTheirStartAndStartZeroDropsEarlierPages() {
        TradeTableData data = new TradeTableData();
        data.store(page("600000", "000001"), 0);
        // A one-row page stored at offset 2 lands at index 2, next to the two rows of the first
        // page, so there are three rows.
        data.store(page("300750"), 2);
        assertEquals("300750", data.get(2).get("1036"));
        assertEquals("000001", data.get(1).get("1036"));

        data.store(page("601318"), 1);
        // Storing at offset 1 keeps row 0, puts the new row at 1 and drops the row at 2, so three
        // rows become two.
        assertEquals(2, data.rows.size());
        assertEquals("601318", data.get(1).get("1036"));

        data.store(page("688981"), 0);
        // Offset 0 drops every earlier row and leaves only the new one, so both index 1 and index
        // -1 give null.
        assertEquals(1, data.rows.size());
        assertNull(data.get(1));
        assertNull(data.get(-1));
    }
}
