/*
 * Feeds hand-built reply bytes to Packet.parseBuffer, which splits a byte stream into packets and
 * keeps an incomplete tail in the static pendingBuffer until the next call. packet builds one
 * header-plus-data record and join concatenates two of them. Each test clears the static buffer
 * first.
 */
package app.net.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class PacketTest {

    /** type(1) code(2) tag(2) length(2) data, little-endian. */
    private static byte[] packet(int code, int tag, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        // Each 16-bit field goes low byte first, so 2939 (0x0B7B) is written as 0x7B then 0x0B.
        // write keeps only the low eight bits, so values must stay below 65536.
        out.write(code & 0xff);
        out.write(code >> 8);
        out.write(tag & 0xff);
        out.write(tag >> 8);
        out.write(data.length & 0xff);
        out.write(data.length >> 8);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void replyBufferGivesPlainAndInflatedPackets() throws Exception {
        // Leftover bytes from another test would otherwise be prepended to this input and corrupt
        // the parse.
        Packet.clearPendingBuffer();
        byte[] kline = new byte[64];
        Arrays.fill(kline, (byte) 3);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(kline);
        deflater.close();

        // The second packet has tag 2 and deflated data. The test expects it to come back marked
        // compressed, with getPayload restoring the 64 original bytes.
        List<Packet> packets = Packet.parseBuffer(join(packet(2939, 0, new byte[]{1, 2, 3}), packet(2942, 2, zipped.toByteArray())));
        assertEquals(2, packets.size());
        assertEquals(2939, packets.get(0).code);
        assertArrayEquals(new byte[]{1, 2, 3}, packets.get(0).getPayload().data);
        assertTrue(packets.get(1).compressed);
        assertArrayEquals(kline, packets.get(1).getPayload().data);
    }

    @Test
    public void packetSplitAcrossReadsIsKeptUntilItsRestArrives() {
        Packet.clearPendingBuffer();
        byte[] whole = packet(2955, 0, new byte[]{9, 8, 7, 6});
        // Five bytes are fewer than the seven-byte header, so no packet can be parsed yet.
        assertEquals(0, Packet.parseBuffer(Arrays.copyOf(whole, 5)).size());
        // The remaining six bytes complete the 11-byte packet. Once it is parsed nothing is left,
        // so pendingBuffer goes back to null.
        List<Packet> packets = Packet.parseBuffer(Arrays.copyOfRange(whole, 5, whole.length));
        assertEquals(1, packets.size());
        assertArrayEquals(new byte[]{9, 8, 7, 6}, packets.get(0).getPayload().data);
        assertEquals(null, Packet.pendingBuffer);
    }
}
