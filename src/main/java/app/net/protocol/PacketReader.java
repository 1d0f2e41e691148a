/*
 * Reads little-endian numbers, strings and raw bytes from a byte array through a DataInputStream.
 * Most readers catch failures and return a fallback value (0, -1 or null) instead of throwing, so
 * a caller sees a short read only through that value. readBytes instead throws EOFException.
 * Packet's parse loops create one reader per call, check available() between frames and close it
 * at the end.
 */
package app.net.protocol;

import com.android.dazhihui.util.Functions;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class PacketReader {
    public DataInputStream dataStream;
    public ByteArrayInputStream byteStream;

    public PacketReader(byte[] input) {
        byteStream = new ByteArrayInputStream(input);
        dataStream = new DataInputStream(byteStream);
        try {
            dataStream.available();
        } catch (IOException e) {
            Functions.logException(e);
        }
    }

    /**
     * 可读长度
     */
    public int available() {
        try {
            // For a stream over a byte array this is the count of unread bytes; -1 comes back only
            // if an IOException is raised.
            return dataStream.available();
        } catch (IOException e) {

        }
        return -1;
    }

    /**
     * 关闭
     */
    public void close() {
        try {
            if (dataStream != null) {
                dataStream.close();
            }
            if (byteStream != null) {
                byteStream.close();
            }
            // Nulling both streams makes a second close do nothing.
            dataStream = null;
            byteStream = null;
        } catch (IOException e) {
        }
    }

    /**
     * 读取剩余字节
     */
    public byte[] readRemaining() {
        try {
            // Reads every unread byte one at a time into an array of exactly that size.
            int available = dataStream.available();
            byte[] bytes = new byte[available];

            for (int i = 0; i < available; i++) {
                bytes[i] = dataStream.readByte();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读取带符号字节(1B)
     */
    public int readSignedByte() {
        int value;
        try {
            // Sign-extended: byte 0xFF gives -1. End of data gives 0, the same as a real zero
            // byte.
            value = dataStream.readByte();
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 读取无符号字节(1B)
     */
    public int readByte() {
        int value;
        try {
            // Range 0..255: byte 0xFF gives 255; end of data gives 0.
            value = dataStream.readUnsignedByte();
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
    * 读取单精度浮点数(4B)
    */
    public float readFloat() {
        float value;
        try {
            // Reinterprets the int's bits as a float; the -1 a short read produces has all bits
            // set, which decodes to NaN.
            value = Float.intBitsToFloat(readInt());
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 读取整数(4B)
     */
    public int readInt() {
        int value;
        try {
            int byte1 = dataStream.read();
            int byte2 = dataStream.read();
            int byte3 = dataStream.read();
            int byte4 = dataStream.read();
            // read() gives -1 at end of data, so OR-ing the four values is negative if any is
            // missing; the EOFException then makes the method return -1.
            if ((byte4 | byte3 | byte2 | byte1) < 0) {
                throw new EOFException();
            }
            // Least significant byte first: bytes 01 00 00 00 give 1, while 00 00 00 80 give
            // Integer.MIN_VALUE because 0x80<<24 lands in the sign bit.
            value = (byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
        } catch (IOException e) {
            value = -1;
        }
        return value;
    }

    /**
     * Reads 4 little-endian bytes; the top two bits of the last byte choose a left shift of 0, 4,
     * 8 or 12 for the lower 30 bits. E.g. last byte 0x41 and the rest zero give (1<<24)<<4 =
     * 0x10000000.
     */
    public long readCompactLong() {
        long value;
        try {
            int byte1 = dataStream.read();
            int byte2 = dataStream.read();
            int byte3 = dataStream.read();
            int byte4 = dataStream.read();
            if ((byte4 | byte3 | byte2 | byte1) < 0) {
                throw new EOFException();
            }
            // 最高两位决定数值左移的位数
            switch (byte4 & 0xC0) {
                case 0x00:
                    value = (byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
                    break;
                case 0x40:
                    value = ((byte4 & 0x3F) << 24) + (byte3 << 16) + (byte2 << 8)
                            + (byte1 << 0);
                    value <<= 4;
                    break;
                case 0x80:
                    value = ((byte4 & 0x3F) << 24) + (byte3 << 16) + (byte2 << 8)
                            + (byte1 << 0);
                    value <<= 8;
                    break;
                case 0xC0:
                    value = ((byte4 & 0x3F) << 24) + (byte3 << 16) + (byte2 << 8)
                            + (byte1 << 0);
                    value <<= 12;
                    break;
                default:
                    value = (byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
            }

        } catch (IOException e) {
            // A short read gives 0 here, unlike readInt's -1.
            value = 0;
        }
        return value;
    }

    /**
     * 读取带符号4B整数
     */
    public int readSignedInt() {
        // readInt already returns a signed value. For a negative one the negation is undone by the
        // final minus, so e.g. -5 gives i = 5 and returns -5, and a short read still gives -1.
        int sign = readInt();
        if (sign >> 31 == 0)
            return sign;
        int i = ((sign ^ 0xFFFFFFFF) + 1) & 0xFFFFFFFF;
        return -i;
    }

    /**
     * 读取整数数组
     */
    public int[] readIntArray() {
        // The count is an unsigned 2-byte prefix. The -1 from a short read becomes an empty array,
        // and elements past the end of data read as -1.
        int len = readShort();
        if (len < 0) {
            len = 0;
        }
        int[] ret = new int[len];
        for (int i = 0; i < len; i++)
            ret[i] = readInt();
        return ret;
    }

    /**
     * 读取8字节长整数(8B)
     */
    public long readLong() {
        long value;
        try {
            long byte1 = dataStream.read();
            long byte2 = dataStream.read();
            long byte3 = dataStream.read();
            long byte4 = dataStream.read();
            long byte5 = dataStream.read();
            long byte6 = dataStream.read();
            long byte7 = dataStream.read();
            long byte8 = dataStream.read();
            if ((byte8 | byte7 | byte6 | byte5 | byte4 | byte3 | byte2 | byte1) < 0) {
                throw new EOFException();
            }
            // Assembled in long so that shifts up to 56 bits do not overflow; a short read returns
            // 0.
            value = (byte8 << 56) + (byte7 << 48) + (byte6 << 40) + (byte5 << 32) + (byte4 << 24)
                    + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
        } catch (IOException e) {
            value = 0;
        }
        return value;
    }

    /**
     * 读取无符号短整数(2B)
     */
    public int readShort() {
        int value;
        try {
            int byte1 = dataStream.read();
            int byte2 = dataStream.read();
            if ((byte2 | byte1) < 0) {
                throw new EOFException();
            }
            // Unsigned 0..65535, least significant byte first: bytes 34 12 give 0x1234. The -1 for
            // a short read is what Packet's loops treat as a bad length.
            value = (byte2 << 8) + (byte1 << 0);
        } catch (IOException e) {
            value = -1;
        }
        return value;
    }

    public int readUnsignedShort() {
        // Same unsigned 2-byte value as readShort.
        return readShort();
    }

    /**
     * 读取带符号短整数(2B)
      */
    public int readSignedShort() {
        int sign = readShort();
        if (sign >> 15 == 0)
            return sign;
        // Turns the unsigned value into 16-bit two's complement: 0xFFFE gives i = 2 and returns
        // -2. The -1 of a short read also comes out as -1.
        int i = ((sign ^ 0xFFFF) + 1) & 0xFFFF;
        return -i;
    }

    /**
     * 读取短整数数组
     */
    public int[] readShortArray() {
        // Count prefix as in readIntArray; a negative count gives an empty array, and missing
        // elements read as -1.
        int len = readShort();
        if (len < 0) {
            len = 0;
        }
        int[] ret = new int[len];
        for (int i = 0; i < len; i++)
            ret[i] = readShort();
        return ret;
    }

    /**
     * 读取最高位为符号位的整数(4B)
     */
    public int readSignMagnitudeInt() {

        int value;
        try {
            int byte1 = dataStream.read();
            int byte2 = dataStream.read();
            int byte3 = dataStream.read();
            int byte4 = dataStream.read();
            if ((byte4 | byte3 | byte2 | byte1) < 0) {
                throw new EOFException();
            }
            // The top bit of the last byte is the sign and the other 31 bits are the magnitude,
            // not two's complement: bytes 05 00 00 80 give -5.
            value = ((byte4 & 0x7F) << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
            if ((byte4 & 0x80) != 0x80) {
                return value;
            } else {
                return -value;
            }
        } catch (IOException e) {
            // A short read gives -1, which looks the same as an encoded -1.
            value = -1;
        }
        return value;
    }
    /**
     * 读取带符号的3B整数
     */
    public int readInt24() {

        int value;
        try {
            int byte1 = dataStream.read();
            int byte2 = dataStream.read();
            int byte3 = dataStream.read();
            if ((byte3 | byte2 | byte1 ) < 0) {
                throw new EOFException();
            }
            // Three bytes, least significant first, sign-extended from bit 23: FF FF FF gives i =
            // 1 and returns -1, and a short read gives 0.
            value = (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
            if ((value >> 23) == 0)// 如果是正数,直接返回
                return value;
            else// 否则按24位补码转为负数
            {
                int i = ((value ^ 0xFFFFFF) + 1) & 0xFFFFFF;
                return -i;
            }
        } catch (IOException e) {
            value = 0;
        }
        return value;
    }

    /**
     * 读取字符串
     */
    public String readString() {

        String value = null;
        try {
            // 2-byte length prefix, then UTF-8 bytes. A short read of the prefix gives -1, the
            // array allocation throws, and null is returned.
            byte[] bytes = new byte[readShort()];
            // If fewer bytes remain than the prefix says, only those are filled and the rest of
            // the array stays zero.
            dataStream.read(bytes);
            value = new String(bytes, "UTF-8");
        } catch (IOException e) {
        } catch (NegativeArraySizeException e) {
        }
        return value;
    }

    /**
     * 读取字符串数组
     */
    public String[] readStringArray() {

        // A negative count gives an empty array; each element can be null under readString's
        // rules.
        int count = readShort();
        if (count < 0) {
            count = 0;
        }
        String result[] = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = readString();
        }
        return result;
    }

    /**
     * 读取无符号整数(4B)
     */
    public long readUnsignedInt() {
        // Masks to 0..4294967295: bytes FF FF FF FF give 4294967295, and so does a short read,
        // since readInt's -1 has all bits set.
        return readInt() & 0xffffffffL;
    }

    public byte[] readBytes(int length) throws IOException {
        // Unlike the other readers this one throws. A negative length, or one longer than the
        // unread bytes, raises EOFException, which Packet's loops answer by clearing their pending
        // buffer.
        if (length < 0 || length > dataStream.available()) {
            throw new EOFException();
        }
        byte[] bs = new byte[length];
        // Because the length was checked against available(), this single read fills the whole
        // array from the underlying byte array.
        dataStream.read(bs);
        return bs;
    }
}
