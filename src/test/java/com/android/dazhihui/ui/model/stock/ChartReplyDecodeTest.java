/*
 * Writes reply bodies with PacketWriter in the field order the chart decoders read, then checks
 * their fields and formatted getters. Depositary data comes from 3216 and 3217 bodies. The 3214
 * test writes two related-stock rows into one body and decodes them one after another from a
 * single reader.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart page's depositary (3216/3217) and related-stock (3214) replies, read from written bodies. */
@RunWith(RobolectricTestRunner.class)
public class ChartReplyDecodeTest {

    @Test
    public void depositaryRepliesGiveTheRatioAndTheUnderlyingCode() {
        PacketWriter w = new PacketWriter(3216);
        w.writeInt(1000);
        w.writeInt(0);
        w.writeInt(50);
        // This 15 and the byte 1 written next are the values behind the expected ratio text 1:1.5.
        w.writeInt(15);
        w.writeByte(1);
        w.writeString("0.35");
        // The second string is empty, and getyjl is expected to show the placeholder "--" for it.
        w.writeString("");
        w.writeString("12.10");
        Stock3216Vo cdr = new Stock3216Vo();
        cdr.decode(new PacketReader(w.toByteArray()));
        assertEquals(1000, cdr.zlCDR);
        assertEquals(50, cdr.cdrAdd);
        assertEquals("1:1.5", cdr.getZhuanhuan());
        assertEquals("--", cdr.getyjl());
        assertEquals("12.10", cdr.getzsj());

        // The 3217 body holds just two strings: the depositary's name, then the underlying code.
        PacketWriter w2 = new PacketWriter(3217);
        w2.writeString("Bank");
        w2.writeString("HK00700");
        Stock3217Vo depositary = new Stock3217Vo();
        depositary.decode(new PacketReader(w2.toByteArray()));
        assertEquals("Bank", depositary.depositoryName);
        assertEquals("HK00700", depositary.getZh());
    }

    @Test
    public void relatedStockRowsAreReadOneAfterAnother() {
        PacketWriter w = new PacketWriter(3214);
        w.writeString("SH600000");
        w.writeString("A");
        w.writeByte(2);
        w.writeInt(1100);
        w.writeInt(1000);
        w.writeInt(7);
        w.writeString("SZ000001");
        w.writeString("B");
        w.writeByte(2);
        w.writeInt(0);
        w.writeInt(1000);
        w.writeInt(3);
        // One reader is shared, so the second decode starts where the first stopped. This shows
        // that each decode consumes exactly one row.
        PacketReader reader = new PacketReader(w.toByteArray());
        Stock3214Vo first = new Stock3214Vo();
        first.decode(reader);
        Stock3214Vo second = new Stock3214Vo();
        second.decode(reader);
        // 1100 at two decimals gives 11.00. Against the 1000 written next it is (1100 − 1000) /
        // 1000, a 10.00% rise.
        assertEquals("11.00", first.getZx());
        assertEquals("+10.00", first.getZdf());
        assertEquals(7, first.getLdxs());
        assertEquals("SZ000001", second.code);
        // The second row's latest value is 0, and both the price and the change are expected as
        // "--" rather than computed numbers.
        assertEquals("--", second.getZx());
        assertEquals("--", second.getZdf());
    }
}
