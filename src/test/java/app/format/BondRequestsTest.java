/*
 * Checks that DensityUtil's bond request builders set each packet's type id and that the list
 * request writes its fields in a fixed order.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import org.junit.Test;

public class BondRequestsTest {

    @Test
    public void theBondListRequestWritesItsFieldsInOrderAfterItsId() {
        PacketWriter w = DensityUtil.createListRequest((byte) 3, (short) 7, 120, -30, "SH110059");
        assertEquals(3373, w.type);
        // Reading the bytes back in the order they were written (byte, short, two ints, string)
        // must return each argument, the negative int included.
        PacketReader r = new PacketReader(w.toByteArray());
        assertEquals(3, r.readByte());
        assertEquals(7, r.readShort());
        assertEquals(120, r.readInt());
        assertEquals(-30, r.readInt());
        assertEquals("SH110059", r.readString());
        assertEquals(3353, DensityUtil.createDealPacket((byte) 5, (short) 7, 0, -20, "x").type);
        assertEquals(3360, DensityUtil.createDetailRequest("x").type);
    }
}
