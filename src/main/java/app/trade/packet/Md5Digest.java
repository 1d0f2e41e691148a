/*
 * Computes MD5 by hand and HmacMD5 through the platform Mac class. digest seeds the four-word
 * state and feeds the input through update. update passes full 64-byte blocks to transform and
 * keeps the tail in buffer. digest then appends padding and the 8-byte bit count, which ends the
 * data on a block boundary, and writes the state out little-endian. Each HMAC method keeps one
 * lazily created Mac, keyed from a different packet class's key.
 */
package app.trade.packet;

import com.android.dazhihui.util.Functions;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;


public class Md5Digest {

    /**
     * The words are held in longs, but only their low 32 bits matter. rotateLeft works on an int
     * and encode writes only the low four bytes of each word, so extra high bits never reach the
     * output.
     */
    public long[] state = new long[4];
    /**
     * Message length in bits: the low part is in count[0], and the carry goes into count[1].
     */
    public long[] count = new long[2];
    /**
     * Holds the bytes of a partly filled block between update calls.
     */
    public byte[] buffer = new byte[64];
    public byte[] digest = new byte[16];

    /**
     * The first byte, 0x80, marks the end of the message; the rest are zeros. At most 64 bytes of
     * this array are ever taken.
     */
    public static final byte[] PADDING = {
            (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0,
    };

    // 计算 MD5 摘要
    public static byte[] digest(byte[] data) {
        Md5Digest md5 = new Md5Digest();
        md5.count = new long[2];
        md5.state = new long[4];
        // The standard MD5 initial state words.
        md5.state[0] = 0x67452301L;
        md5.state[1] = 0xefcdab89L;
        md5.state[2] = 0x98badcfeL;
        md5.state[3] = 0x10325476L;
        md5.update(data, data.length);
        byte[] countBytes = new byte[8];
        // The bit count is encoded before padding. Padding also goes through update, and would
        // otherwise be counted.
        md5.encode(countBytes, md5.count, 8);
        int index = (int) ((md5.count[0] >>> 3) & 0x3f);
        // Pads to 56 bytes mod 64, so the 8 count bytes finish a block. For a 3-byte input, index
        // is 3 and padLen is 53. At index 60, padLen is 120 − 60 = 60, which spills into a second
        // block.
        int padLen = index < 56 ? 56 - index : 120 - index;
        md5.update(PADDING, padLen);
        md5.update(countBytes, 8);
        md5.encode(md5.digest, md5.state, 16);
        return md5.digest;
    }

    public final void update(byte[] data, int length) {
        byte[] block = new byte[64];
        // Position inside the current block, taken from the bytes already counted: bits >>> 3, mod
        // 64.
        int index = (int) ((count[0] >>> 3) & 0x3f);
        long previousCount = count[0];
        long bitLength = length << 3;
        if ((count[0] = previousCount + bitLength) < bitLength) {
            count[1]++;
        }
        count[1] += length >>> 29;
        int firstLength = 64 - index;
        int offset = 0;
        // Runs only when the input fills the current block. It completes buffer, then processes
        // each further whole 64-byte block directly from data through block. The remainder then
        // starts at index 0.
        if (length >= firstLength) {
            copyBytes(buffer, data, index, 0, firstLength);
            transform(buffer);
            offset = firstLength;

            // offset + 63 < length means at least 64 bytes remain. For example, with index 0 and
            // length 150, bytes 64..127 are processed here, and 22 bytes are left for the buffer.
            while (offset + 63 < length) {
                copyBytes(block, data, 0, offset, 64);
                transform(block);
                offset += 64;
            }
            index = 0;
        }
        // Stores the leftover bytes. If the block was not filled, this is all of data, placed
        // after the earlier tail.
        copyBytes(buffer, data, index, offset, length - offset);
    }

    public final void copyBytes(byte[] target, byte[] source, int targetOffset, int sourceOffset, int length) {
        int index = 0;

        while (true) {
            if (index >= length) {
                return;
            }

            target[targetOffset + index] = source[sourceOffset + index];
            ++index;
        }
    }

    public final void transform(byte[] block) {
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long[] x = new long[16];
        int index = 0;

        int i;
        // Reads the block as sixteen little-endian 32-bit words. Each pass consumes four bytes:
        // index moves by 3 in the body and by 1 in the loop header.
        for (i = 0; index < 64; ++index) {
            x[i] = unsignedByte(block[index])
                    | (unsignedByte(block[index + 1]) << 8)
                    | (unsignedByte(block[index + 2]) << 16)
                    | (unsignedByte(block[index + 3]) << 24);
            index += 3;
            ++i;
        }

        // Four rounds of sixteen steps, each step with the word order, shift and constant that the
        // MD5 standard assigns to it.
        a = roundF(a, b, c, d, x[0], 7, 3614090360L);
        d = roundF(d, a, b, c, x[1], 12, 3905402710L);
        c = roundF(c, d, a, b, x[2], 17, 606105819);
        b = roundF(b, c, d, a, x[3], 22, 3250441966L);
        a = roundF(a, b, c, d, x[4], 7, 4118548399L);
        d = roundF(d, a, b, c, x[5], 12, 1200080426);
        c = roundF(c, d, a, b, x[6], 17, 2821735955L);
        b = roundF(b, c, d, a, x[7], 22, 4249261313L);
        a = roundF(a, b, c, d, x[8], 7, 1770035416);
        d = roundF(d, a, b, c, x[9], 12, 2336552879L);
        c = roundF(c, d, a, b, x[10], 17, 4294925233L);
        b = roundF(b, c, d, a, x[11], 22, 2304563134L);
        a = roundF(a, b, c, d, x[12], 7, 1804603682);
        d = roundF(d, a, b, c, x[13], 12, 4254626195L);
        c = roundF(c, d, a, b, x[14], 17, 2792965006L);
        b = roundF(b, c, d, a, x[15], 22, 1236535329);
        a = roundG(a, b, c, d, x[1], 5, 4129170786L);
        d = roundG(d, a, b, c, x[6], 9, 3225465664L);
        c = roundG(c, d, a, b, x[11], 14, 643717713);
        b = roundG(b, c, d, a, x[0], 20, 3921069994L);
        a = roundG(a, b, c, d, x[5], 5, 3593408605L);
        d = roundG(d, a, b, c, x[10], 9, 38016083);
        c = roundG(c, d, a, b, x[15], 14, 3634488961L);
        b = roundG(b, c, d, a, x[4], 20, 3889429448L);
        a = roundG(a, b, c, d, x[9], 5, 568446438);
        d = roundG(d, a, b, c, x[14], 9, 3275163606L);
        c = roundG(c, d, a, b, x[3], 14, 4107603335L);
        b = roundG(b, c, d, a, x[8], 20, 1163531501);
        a = roundG(a, b, c, d, x[13], 5, 2850285829L);
        d = roundG(d, a, b, c, x[2], 9, 4243563512L);
        c = roundG(c, d, a, b, x[7], 14, 1735328473);
        b = roundG(b, c, d, a, x[12], 20, 2368359562L);
        a = roundH(a, b, c, d, x[5], 4, 4294588738L);
        d = roundH(d, a, b, c, x[8], 11, 2272392833L);
        c = roundH(c, d, a, b, x[11], 16, 1839030562);
        b = roundH(b, c, d, a, x[14], 23, 4259657740L);
        a = roundH(a, b, c, d, x[1], 4, 2763975236L);
        d = roundH(d, a, b, c, x[4], 11, 1272893353);
        c = roundH(c, d, a, b, x[7], 16, 4139469664L);
        b = roundH(b, c, d, a, x[10], 23, 3200236656L);
        a = roundH(a, b, c, d, x[13], 4, 681279174);
        d = roundH(d, a, b, c, x[0], 11, 3936430074L);
        c = roundH(c, d, a, b, x[3], 16, 3572445317L);
        b = roundH(b, c, d, a, x[6], 23, 76029189);
        a = roundH(a, b, c, d, x[9], 4, 3654602809L);
        d = roundH(d, a, b, c, x[12], 11, 3873151461L);
        c = roundH(c, d, a, b, x[15], 16, 530742520);
        b = roundH(b, c, d, a, x[2], 23, 3299628645L);
        a = roundI(a, b, c, d, x[0], 6, 4096336452L);
        d = roundI(d, a, b, c, x[7], 10, 1126891415);
        c = roundI(c, d, a, b, x[14], 15, 2878612391L);
        b = roundI(b, c, d, a, x[5], 21, 4237533241L);
        a = roundI(a, b, c, d, x[12], 6, 1700485571);
        d = roundI(d, a, b, c, x[3], 10, 2399980690L);
        c = roundI(c, d, a, b, x[10], 15, 4293915773L);
        b = roundI(b, c, d, a, x[1], 21, 2240044497L);
        a = roundI(a, b, c, d, x[8], 6, 1873313359);
        d = roundI(d, a, b, c, x[15], 10, 4264355552L);
        c = roundI(c, d, a, b, x[6], 15, 2734768916L);
        b = roundI(b, c, d, a, x[13], 21, 1309151649);
        a = roundI(a, b, c, d, x[4], 6, 4149444226L);
        d = roundI(d, a, b, c, x[11], 10, 3174756917L);
        c = roundI(c, d, a, b, x[2], 15, 718787259);
        b = roundI(b, c, d, a, x[9], 21, 3951481745L);
        // Adds this block's result to the running state, so each block builds on all the blocks
        // before it.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * Writes length bytes, four per word, least significant byte first. length must be a multiple
     * of 4; the callers pass 8 and 16.
     */
    public final void encode(byte[] output, long[] input, int length) {
        int index = 0;

        int i;
        for (i = 0; i < length; ++index) {
            output[i] = (byte) (int) (input[index] & 255 & 255L);
            output[i + 1] = (byte) (int) (input[index] >>> 8 & 255 & 255L);
            output[i + 2] = (byte) (int) (input[index] >>> 16 & 255 & 255L);
            output[i + 3] = (byte) (int) (input[index] >>> 24 & 255 & 255L);
            i += 4;
        }
    }

    public final long unsignedByte(byte b) {
        // Maps a negative byte into 128..255; for example, (byte) 0xF0 becomes 240.
        return (long) (b < 0 ? b & 255 : b);
    }

    public final long roundF(long a, long b, long c, long d, long x, long length, long ac) {
        // Adds the mixing function, the message word and the constant, rotates the sum as a 32-bit
        // int, then adds b. XOR with all ones is a bitwise NOT.
        return b + rotateLeft((int) (a + ((b & c) | ((b ^ 0xFFFFFFFFFFFFFFFFL) & d)) + x + ac), length);
    }

    public final long roundG(long a, long b, long c, long d, long x, long length, long ac) {
        return b + rotateLeft((int) (a + ((b & d) | (c & (d ^ 0xFFFFFFFFFFFFFFFFL))) + x + ac), length);
    }

    public final long roundH(long a, long b, long c, long d, long x, long length, long ac) {
        return b + rotateLeft((int) (a + (b ^ c ^ d) + x + ac), length);
    }

    public final long roundI(long a, long b, long c, long d, long x, long length, long ac) {
        return b + rotateLeft((int) (a + (((d ^ 0xFFFFFFFFFFFFFFFFL) | b) ^ c) + x + ac), length);
    }

    private static int rotateLeft(int x, long i) {
        // 32-bit left rotation; >>> brings the high bits in at the bottom without copying the sign
        // bit.
        return (x << (int) i) | (x >>> (32 - (int) i));
    }

    /**
     * Each Mac is created and keyed once, then shared by every later call, one call at a time (requests are sealed
     * on the sending thread while the channel's reader checks the replies).
     */
    public static Mac macPrimary;
    public static Mac macSecondary;

    // 使用 DataPacket 的密钥计算 HmacMD5
    public static synchronized byte[] hmacPrimary(byte[] data) {
        SecretKeySpec key = new SecretKeySpec(DataPacket.aesKey, "HmacMD5");
        if (macPrimary == null) {
            try {
                macPrimary = Mac.getInstance("HmacMD5");
            } catch (NoSuchAlgorithmException e) {
                Functions.logException(e);
            }
            try {
                macPrimary.init(key);
            } catch (InvalidKeyException e) {
                Functions.logException(e);
            }
        }
        // doFinal returns the MAC and resets the Mac to its keyed state, so the shared instance is
        // ready for the next call.
        macPrimary.update(data);
        return macPrimary.doFinal();
    }

    // 使用 SessionPacket 的密钥计算 HmacMD5
    public static synchronized byte[] hmacSecondary(byte[] data) {
        // Same as hmacPrimary, but keyed with the second packet format's key (app.trade.packet2.Packet.aesKey) and with errors not logged.
        SecretKeySpec key = new SecretKeySpec(app.trade.packet2.Packet.aesKey, "HmacMD5");
        if (macSecondary == null) {
            try {
                macSecondary = Mac.getInstance("HmacMD5");
            } catch (NoSuchAlgorithmException e) {
            }
            try {
                macSecondary.init(key);
            } catch (InvalidKeyException e) {
            }
        }
        macSecondary.update(data);
        return macSecondary.doFinal();
    }
}
