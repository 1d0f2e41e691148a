/*
 * Bytes go in and out through one shared cursor. Every write passes through ensure(), which grows
 * the array when needed and raises size to the farthest byte ever written. Reads are checked
 * against size, not against the array's capacity. The copy methods return fresh arrays cut from
 * the written bytes. The static helpers turn text to and from UTF-8 or GBK bytes.
 */
package app.trade.packet;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A growable byte buffer with one read/write position. Integers and shorts are little-endian,
 * like app.net.protocol.PacketWriter. Writing past the end grows the buffer; skip() leaves zero
 * bytes behind when it moves past the written size.
 */
public class DataBuffer {
    /**
     * Only the first size bytes count; anything past them is spare capacity.
     */
    public byte[] data;
    /**
     * Reads and writes share this cursor, so interleaving them moves the same position.
     */
    public int position;
    /**
     * High-water mark of written bytes; moving the position back never lowers it.
     */
    public int size;

    public DataBuffer() {
        data = new byte[64];
    }

    public DataBuffer(byte[] bytes) {
        // The given array is used as it stands, and reading starts at offset 0 over all of it.
        data = bytes == null ? new byte[0] : bytes;
        size = data.length;
    }

    private void ensure(int end) {
        if (end > data.length) {
            // Example: a fresh 64-byte buffer asked for end 65 grows to max(65, 64*2+16) = 144.
            byte[] grown = new byte[Math.max(end, data.length * 2 + 16)];
            // Only the first size bytes are carried over; the rest of the new array stays zero.
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
        if (end > size) {
            size = end;
        }
    }

    public void skip(int count) {
        ensure(position + count);
        position += count;
    }

    public void writeByte(int value) {
        ensure(position + 1);
        data[position++] = (byte) value;
    }

    public void writeShort(int value) {
        writeByte(value);
        writeByte(value >>> 8);
    }

    public void writeInt(int value) {
        writeByte(value);
        writeByte(value >>> 8);
        writeByte(value >>> 16);
        writeByte(value >>> 24);
    }

    public void writeBytes(byte[] bytes) {
        ensure(position + bytes.length);
        System.arraycopy(bytes, 0, data, position, bytes.length);
        position += bytes.length;
    }

    public void writeFixedBytes(byte[] bytes) {
        writeBytes(bytes);
    }

    /** Writes bytes at an absolute offset; the position does not move. */
    public void writeBytesAt(int offset, byte[] bytes) {
        int saved = position;
        // Writing past the current size here still raises size, just as a normal write does.
        position = offset;
        writeBytes(bytes);
        position = saved;
    }

    public int readByte() {
        if (position >= size) {
            throw new IndexOutOfBoundsException("read past the end: " + position);
        }
        // The byte comes back signed, so 0xFF reads as -1; readInt masks each byte for that
        // reason.
        return data[position++];
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public int readInt() {
        int b0 = readByte() & 0xFF;
        int b1 = readByte() & 0xFF;
        int b2 = readByte() & 0xFF;
        int b3 = readByte() & 0xFF;
        // Example: bytes 01 02 00 00 give 0x0201 = 513.
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public byte[] readBytes(int count) {
        // A negative count is rejected here as well, instead of failing inside the array copy.
        if (count < 0 || position + count > size) {
            throw new IndexOutOfBoundsException("read past the end: " + (position + count));
        }
        byte[] out = copyBytes(position, count);
        position += count;
        return out;
    }

    public byte[] readFixedBytes(int count) {
        return readBytes(count);
    }

    /** The bytes from offset to the written end. */
    public byte[] bytesFrom(int offset) {
        // An offset beyond size gives a negative count, and the array allocation then throws.
        return copyBytes(offset, size - offset);
    }

    public byte[] copyBytes(int offset, int count) {
        byte[] out = new byte[count];
        System.arraycopy(data, offset, out, 0, count);
        return out;
    }

    public byte[] toByteArray() {
        return copyBytes(0, size);
    }

    public static byte[] encodeUtf8(String text) {
        // Null is encoded as an empty byte array.
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    /** The text of a trade payload (UTF-8, as RequestPacket.build() writes it); null for null. */
    public static String decodeString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decodeGbk(byte[] bytes) {
        return bytes == null ? null : new String(bytes, Charset.forName("GBK"));
    }

    public static String getEncoding(byte[] bytes) {
        return decodeString(bytes);
    }

    public static String extractKey(byte[] bytes) {
        return decodeString(bytes);
    }

    public static String extractKey(String text) {
        return text;
    }
}
