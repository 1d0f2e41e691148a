/*
 * Decodes hand-written market rows and checks them. Stock2990Vo reads a common quote block, then
 * only those optional blocks whose bits are set in the field mask, in the order written.
 * Stock3328Vo reads a header and then its rows. Its getData fills display strings chosen by column
 * header names.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import org.junit.Test;

public class MarketRowDecodeTest {

    /**
     * Writes the common row prefix: code, name, two bytes, then six ints. The third int, 1100, is
     * expected as zx.
     */
    private static PacketWriter quoteRow(String code, String name) {
        PacketWriter w = new PacketWriter(0);
        w.writeString(code);
        w.writeString(name);
        w.writeByte(2);
        w.writeByte(1);
        for (int value : new int[]{1000, 1010, 1100, 1120, 990, 5000}) {
            w.writeInt(value);
        }
        return w;
    }

    @Test
    public void theFieldMaskSaysWhichExtraFieldsFollowTheQuote() {
        PacketWriter w = quoteRow("SH600000", "浦发银行");
        w.writeInt(35);
        w.writeInt(800);
        w.writeInt(300);
        w.writeByte(Stock2955Vo.FLAG_LOANABLE | Stock2955Vo.FLAG_K);
        w.writeString("CFG1");
        w.writeString("半导体");
        w.writeByte(2);
        w.writeInt(2500);
        w.writeInt(120);
        // Five blocks are selected here, and the bytes after the quote are written in exactly that
        // order. The turnover field hs has no bit here, so it stays 0.
        long mask = Stock2955Vo.FIELD_ZSU | Stock2955Vo.FIELD_DRZJLR | Stock2955Vo.FIELD_DRZJLC
                | Stock2955Vo.FIELD_FLAGS | Stock2990Vo.FIELD_CFG;
        Stock2990Vo vo = new Stock2990Vo();
        // decode returns true once the row and every selected block have been read.
        assertTrue(vo.decode(new PacketReader(w.toByteArray()), 72, mask));
        assertEquals("SH600000", vo.code);
        assertEquals(1100, vo.zx);
        assertEquals(35, vo.zsu);
        assertEquals(0, vo.hs);
        // 800 in minus 300 out gives the net 500.
        assertEquals(500, vo.drzjlr - vo.drzjlc);
        assertTrue(vo.isLoanable);
        assertTrue(vo.isKStock);
        // The flags byte set only the loanable and K bits, so the CDR flag stays false.
        assertFalse(vo.isCDR);
        assertEquals("半导体", vo.up_cfg_name);
        assertEquals(2500, vo.up_cfg_zx);
    }

    @Test
    public void convertibleCellsComeFromTheBondAndItsStock() {
        PacketWriter w = new PacketWriter(0);
        // Header shorts; the expected row count of 1 matches the second one.
        w.writeShort(10);
        w.writeShort(1);
        w.writeString("113001");
        w.writeString("转债A");
        w.writeString("600001");
        w.writeString("正股A");
        w.writeByte(2);
        for (int value : new int[]{11000, 10000, 1000, 800, 150, 25000}) {
            w.writeInt(value);
        }
        PacketReader reader = new PacketReader(w.toByteArray());
        Stock3328Vo vo = new Stock3328Vo("");
        vo.decodeHeader(reader);
        vo.parseContent(reader);
        // getData fills the values array in the same positions as these header names.
        String[] headers = {"名称", "涨幅", "转股价值", "溢价率", "剩余规模"};
        String[] values = new String[headers.length];
        vo.getData(headers, values, new int[headers.length]);
        assertEquals(1, vo.getCount());
        assertEquals("转债A", values[0]);
        // The expected figures match 11000 against 10000 for a 10.00% rise, 1000 against 800
        // giving 125.00, and 110.00 against 125.00 for a premium of −12.00%.
        assertEquals("10.00%", values[1]);
        assertEquals("125.00", values[2]);
        assertEquals("-12.00%", values[3]);
        assertEquals("2.50亿", values[4]);
    }
}
