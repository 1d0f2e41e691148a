/*
 * Round-trips request fields through PacketWriter and PacketReader, and pins down how PacketReader
 * reads single bytes, including past the end of its data.
 */
package app.net.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuoteRequestFieldsTest {

    @Test
    public void requestFieldsReadBackInOrder() {
        PacketWriter writer = new PacketWriter(2940);
        // putCode is read back by readString, so the two must share one string form. 0xFFFE checks
        // that the short comes back without sign extension.
        writer.putCode("SH600000");
        writer.putShort(0xFFFE);
        writer.putInt(123456);
        writer.putByte(0xF0);

        PacketReader reader = new PacketReader(writer.toByteArray());
        assertEquals("SH600000", reader.readString());
        assertEquals(0xFFFE, reader.readUnsignedShort());
        assertEquals(123456, reader.readInt());
        assertEquals(0xF0, reader.readByte());
    }

    @Test
    public void byteIsUnsignedWhereSignedByteIsNot() {
        byte[] data = {(byte) 0xFF, (byte) 0xFF};
        PacketReader reader = new PacketReader(data);
        assertEquals(255, reader.readByte());
        assertEquals(-1, reader.readSignedByte());
    }

    @Test
    public void byteAfterTheEndReadsZero() {
        // An empty buffer gives 0 rather than throwing, so a real zero byte and running out of
        // data read the same.
        assertEquals(0, new PacketReader(new byte[0]).readByte());
    }
}
