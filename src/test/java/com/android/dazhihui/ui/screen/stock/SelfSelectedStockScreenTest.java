/*
 * Checks SelfSelectedStockScreen's mode tabs, sorting by header click, and the dropping of stale
 * replies. The mode views set the mode or request type and the table's header columns. Header
 * clicks sort the stockRows list in place. A reply for one mode that arrives after a switch to
 * another mode must add no rows. The row helper builds table rows whose first tag is the stock
 * code, which the tests use to read the order.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfSelectedStockScreenTest {

    /**
     * colors gets one zero entry per value, so the row has as many colour cells as values.
     */
    private static TableLayoutGroup.RowData row(String code, String... values) {
        TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
        row.tags = new Object[] {code};
        row.values = values;
        row.colors = new int[values.length];
        return row;
    }

    @Test
    public void theModeTabsSwitchTheTablesColumns() {
        SelfSelectedStockScreen screen = Robolectric.buildActivity(SelfSelectedStockScreen.class).setup().get();
        // The screen starts in mode 0x65 with the cash table header.
        assertEquals(0x65, screen.mode);
        assertArrayEquals(screen.getResources().getStringArray(R.array.cash_table_header), screen.tableLayout.headerColumns);

        // The DDE tab sets request type 0x8880 and the level-2 header, and moves the selection
        // from the stock tab to the DDE tab.
        screen.findViewById(R.id.mode_dde).performClick();
        assertEquals(0x8880, screen.requestType);
        assertArrayEquals(screen.getResources().getStringArray(R.array.level2_table_header), screen.tableLayout.headerColumns);
        assertTrue(screen.modeDdeView.isSelected());
        assertFalse(screen.modeStockView.isSelected());
    }

    @Test
    public void aHeaderClickSortsTheRowsDescendingThenAscendingOnASortableColumn() {
        SelfSelectedStockScreen screen = Robolectric.buildActivity(SelfSelectedStockScreen.class).setup().get();
        screen.stockRows.add(row("SH600000", "浦发银行", "10.21", "1.5%"));
        screen.stockRows.add(row("SH600519", "贵州茅台", "1489.40", "-2.0%"));
        screen.stockRows.add(row("SZ000001", "平安银行", "11.02", "0.3%"));

        // Column 2 holds the change values 1.5%, -2.0% and 0.3%. The first click sorts them 1.5,
        // 0.3, -2.0, with SH600000 first and SH600519 last.
        screen.tableLayout.clickListener.onTableHeaderClick(2);
        assertEquals("SH600000", screen.stockRows.get(0).tags[0]);
        assertEquals("SH600519", screen.stockRows.get(2).tags[0]);
        // A second click on the same column flips the order to ascending.
        screen.tableLayout.clickListener.onTableHeaderClick(2);
        assertEquals("SH600519", screen.stockRows.get(0).tags[0]);
        assertEquals("SH600000", screen.stockRows.get(2).tags[0]);
        // the name column sorts nothing
        screen.tableLayout.clickListener.onTableHeaderClick(0);
        assertEquals("SH600519", screen.stockRows.get(0).tags[0]);
    }

    @Test
    public void aReplyForTheWiderStockModeThatLandsAfterASwitchIsDropped() {
        SelfSelectedStockScreen screen = Robolectric.buildActivity(SelfSelectedStockScreen.class).setup().get();
        // Switches to the zjl mode before the reply comes in.
        screen.findViewById(R.id.mode_zjl).performClick();
        // Builds a reply with one stock row: four shorts, then the code and name, then 60 zero
        // bytes. The test name calls this the wider stock mode's row.
        PacketWriter w = new PacketWriter();
        w.writeShort(0x6B);
        w.writeShort(0x80F9);
        w.writeShort(0);
        w.writeShort(1);
        w.writeString("SH600000");
        w.writeString("浦发银行");
        for (int i = 0; i < 60; i++) {
            w.writeByte(0);
        }
        Packet reply = new Packet(0xB8B, (byte) 0);
        reply.setPayload(w.toByteArray());

        // The reply is handed over with the screen's current quote request, but its layout is from
        // the old mode, so no row is added.
        screen.handleResponse(screen.quoteRequest, reply);
        assertTrue(screen.stockRows.isEmpty());
    }
}
