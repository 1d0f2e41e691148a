package com.android.thinkive.framework.util;

import java.util.Arrays;

/**
 * Stand-in for the Thinkive framework's ArrayUtil (com.android.thinkive.framework, an SDK no registry
 * serves): byte array helpers.
 */
public class ArrayUtil {
    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] cutArray(byte[] data, int start, int end) {
        return Arrays.copyOfRange(data, start, end);
    }
}
