/*
 * Checks that DataBuffer writes a reserved gap, a byte, a little-endian int and raw bytes that
 * read back in the same order, and that reading past the end throws.
 */
package app.trade.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataBufferTest {

    @Test
    public void framingWrittenWithAGapReadsBackLittleEndian() {
        DataBuffer out = new DataBuffer();
        // The four reserved bytes are filled by writeBytesAt once the body is written, so offsets
        // 0 to 3 end up as 7s.
        out.skip(4);
        out.writeByte(1);
        out.writeInt(0x01020304);
        out.writeBytes(new byte[]{9, 8});
        out.writeBytesAt(0, new byte[]{7, 7, 7, 7});

        byte[] wire = out.toByteArray();
        // 4 gap bytes + 1 byte + 4 int bytes + 2 raw bytes = 11.
        assertEquals(11, wire.length);
        // The int starts at offset 5 and its low byte is stored first, so 0x01020304 is laid out
        // as 4, 3, 2, 1.
        assertArrayEquals(new byte[]{4, 3, 2, 1}, out.copyBytes(5, 4));

        DataBuffer in = new DataBuffer(wire);
        assertArrayEquals(new byte[]{7, 7, 7, 7}, in.readFixedBytes(4));
        assertTrue(in.readBoolean());
        assertEquals(0x01020304, in.readInt());
        assertArrayEquals(new byte[]{9, 8}, in.bytesFrom(in.position));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void readingPastTheEndFails() {
        // Only two bytes are present, and an int needs four.
        new DataBuffer(new byte[]{1, 2}).readInt();
    }
}
