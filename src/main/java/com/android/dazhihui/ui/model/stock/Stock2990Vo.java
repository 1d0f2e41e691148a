/*
 * Reads a 2990 row by first letting Stock2955Vo.decode take the quote fields and mask bits 0 to 6,
 * then reading the fields for bits 7 to 18 in rising bit order from the same reader. The reply
 * must carry exactly the fields whose bits are set, in that order; a wrong bit shifts every later
 * read. Fields whose bit is clear are reset to 0 or null, so one object can be reused row after
 * row without keeping stale values.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;

/**
 * One row of a 2990 list: the 2955 row with an int field mask, and after the 2955 fields the
 * valuation and bond fields and the linked configuration, each present when its bit is set.
 */
public class Stock2990Vo extends Stock2955Vo {
    /**
     * Bits 7 to 14 each add one int, read in this order. No field is read for bit 15.
     */
    public static final int FIELD_KYR = 1 << 7;
    public static final int FIELD_KQR = 1 << 8;
    public static final int FIELD_SJZYTS = 1 << 9;
    public static final int FIELD_JQJJ = 1 << 10;
    public static final int FIELD_JQZS = 1 << 11;
    public static final int FIELD_JQJJBP = 1 << 12;
    public static final int FIELD_TTMSYL = 1 << 13;
    public static final int FIELD_SLBSY = 1 << 14;
    public static final int FIELD_OCCUPY_DAY = 1 << 16;
    public static final int FIELD_AVG_UPDOWN = 1 << 17;
    public static final int FIELD_CFG = 1 << 18;

    public int kyr;
    public int kqr;
    public int sjzyts;
    public int jqjj;
    public int jqzs;
    public int jqjjbp;
    public int ttmsyl;
    public int slbsy;
    public int actual_occupy_day;
    public int avg_price_updown_bp;
    public String cfg;
    public String up_cfg_name;
    public int up_cfg_decLen;
    public int up_cfg_zx;
    public int up_cfg_zf;

    @Override
    public boolean decode(PacketReader reader, int market, long fieldMask) {
        // A failed base read stops here, so none of this class's fields are touched for that row.
        if (!super.decode(reader, market, fieldMask)) {
            return false;
        }
        try {
            kyr = (fieldMask & FIELD_KYR) != 0 ? reader.readInt() : 0;
            kqr = (fieldMask & FIELD_KQR) != 0 ? reader.readInt() : 0;
            sjzyts = (fieldMask & FIELD_SJZYTS) != 0 ? reader.readInt() : 0;
            jqjj = (fieldMask & FIELD_JQJJ) != 0 ? reader.readInt() : 0;
            jqzs = (fieldMask & FIELD_JQZS) != 0 ? reader.readInt() : 0;
            jqjjbp = (fieldMask & FIELD_JQJJBP) != 0 ? reader.readInt() : 0;
            ttmsyl = (fieldMask & FIELD_TTMSYL) != 0 ? reader.readInt() : 0;
            slbsy = (fieldMask & FIELD_SLBSY) != 0 ? reader.readInt() : 0;
            actual_occupy_day = (fieldMask & FIELD_OCCUPY_DAY) != 0 ? reader.readInt() : 0;
            avg_price_updown_bp = (fieldMask & FIELD_AVG_UPDOWN) != 0 ? reader.readInt() : 0;
            // Bit 18 adds a block rather than one value: two strings, a signed byte and two ints.
            // With mask 1 << 7 | 1 << 18, for example, kyr is read, then this block, and every
            // other field here is set to 0.
            if ((fieldMask & FIELD_CFG) != 0) {
                cfg = reader.readString();
                up_cfg_name = reader.readString();
                up_cfg_decLen = reader.readSignedByte();
                up_cfg_zx = reader.readInt();
                up_cfg_zf = reader.readInt();
            } else {
                cfg = null;
                up_cfg_name = null;
                up_cfg_decLen = 0;
                up_cfg_zx = 0;
                up_cfg_zf = 0;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
