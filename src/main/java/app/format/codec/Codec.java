package app.format.codec;

import app.format.DensityUtil;

/**
 * The compressed quote replies (a packet whose tag has bit 2 set): K line (2942, and 3358 in its
 * layout), minute (2944), ticks (2933) and 2985 come zlib-deflated; each decoder gives back the
 * plain body that the packet's parser reads.
 */
public class Codec {

    public static byte[] decode2942(byte[] data) {
        return DensityUtil.decompress(data);
    }

    public static byte[] decode2944(byte[] data) {
        return DensityUtil.decompress(data);
    }

    public static byte[] decode2933(byte[] data) {
        return DensityUtil.decompress(data);
    }

    public static byte[] decode2985(byte[] data) {
        return DensityUtil.decompress(data);
    }
}
