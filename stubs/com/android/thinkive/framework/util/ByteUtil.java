package com.android.thinkive.framework.util;

/**
 * Stand-in for the Thinkive framework's ByteUtil (com.android.thinkive.framework, an SDK no registry
 * serves): byte conversions in network (big-endian) order.
 */
public class ByteUtil {
    /** Up to four bytes, the first the most significant. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
