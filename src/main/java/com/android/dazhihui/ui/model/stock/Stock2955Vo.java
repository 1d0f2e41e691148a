package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

/**
 * One row of a 2955 ranked list. Every row starts with the quote fields (code, name, decimals,
 * type, previous close, open, latest, high, low, amount); the request's field mask then says which
 * of the extra fields follow, one for each set bit from the lowest up.
 */
public class Stock2955Vo {
    public static final int FIELD_ZSU = 1;
    public static final int FIELD_HS = 1 << 1;
    public static final int FIELD_LB = 1 << 2;
    public static final int FIELD_DRZJLR = 1 << 3;
    public static final int FIELD_DRZJLC = 1 << 4;
    public static final int FIELD_GGSM = 1 << 5;
    public static final int FIELD_FLAGS = 1 << 6;

    public static final int FLAG_LOANABLE = 1;
    public static final int FLAG_K = 1 << 1;
    public static final int FLAG_CHUANGYE = 1 << 2;
    public static final int FLAG_CHUANGYE_ZHUCE = 1 << 3;
    public static final int FLAG_CDR = 1 << 4;
    public static final int FLAG_GDR = 1 << 5;
    public static final int FLAG_BJ = 1 << 6;

    public String code;
    public String name;
    public int decLen;
    public int type;
    public int zshou;
    public int kp;
    public int zx;
    public int zg;
    public int zd;
    public int cje;
    public int zsu;
    public int hs;
    public int lb;
    public int drzjlr;
    public int drzjlc;
    public int ggsm;
    public boolean isLoanable;
    public boolean isKStock;
    public boolean isChuangYe;
    public boolean isChuangYeZhuCe;
    public boolean isCDR;
    public boolean gdr;
    public boolean isBJStock;

    /**
     * Reads one row; the fields the mask leaves out are 0. False when reading the row threw.
     */
    public boolean decode(PacketReader reader, int market, long fieldMask) {
        try {
            code = reader.readString();
            name = reader.readString();
            decLen = reader.readSignedByte();
            type = reader.readSignedByte();
            zshou = reader.readInt();
            kp = reader.readInt();
            zx = reader.readInt();
            zg = reader.readInt();
            zd = reader.readInt();
            cje = reader.readInt();
            zsu = (fieldMask & FIELD_ZSU) != 0 ? reader.readInt() : 0;
            hs = (fieldMask & FIELD_HS) != 0 ? reader.readInt() : 0;
            lb = (fieldMask & FIELD_LB) != 0 ? reader.readInt() : 0;
            drzjlr = (fieldMask & FIELD_DRZJLR) != 0 ? reader.readInt() : 0;
            drzjlc = (fieldMask & FIELD_DRZJLC) != 0 ? reader.readInt() : 0;
            ggsm = (fieldMask & FIELD_GGSM) != 0 ? reader.readByte() : 0;
            setFlags((fieldMask & FIELD_FLAGS) != 0 ? reader.readByte() : 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setFlags(int flags) {
        isLoanable = (flags & FLAG_LOANABLE) != 0;
        isKStock = (flags & FLAG_K) != 0;
        isChuangYe = (flags & FLAG_CHUANGYE) != 0;
        isChuangYeZhuCe = (flags & FLAG_CHUANGYE_ZHUCE) != 0;
        isCDR = (flags & FLAG_CDR) != 0;
        gdr = (flags & FLAG_GDR) != 0;
        isBJStock = (flags & FLAG_BJ) != 0;
    }

    /**
     * Fills values and colors from index start on, one cell per column name: the net inflow,
     * its share of the amount, the change, the volume ratio; any other column shows the name.
     */
    public void getData(String[] columnNames, String[] values, int[] colors, int start) {
        int net = drzjlr - drzjlc;
        for (int i = start; i < columnNames.length && i < values.length; i++) {
            String column = columnNames[i];
            if ("净额".equals(column)) {
                values[i] = Functions.formatAmount((long) net);
                colors[i] = PriceFormat.colorBySign(net);
            } else if ("占成交额%".equals(column)) {
                values[i] = cje == 0 ? "--" : String.format("%.2f", net * 100f / cje);
                colors[i] = PriceFormat.colorBySign(net);
            } else if ("涨幅%".equals(column)) {
                values[i] = PriceFormat.formatRate(zx, zshou);
                colors[i] = PriceFormat.diffColorRaw(zx, zshou);
            } else if ("量比".equals(column)) {
                values[i] = PriceFormat.formatIntOrBlank(lb, 2);
                colors[i] = PriceFormat.colorBySign(0);
            } else {
                values[i] = name;
                colors[i] = PriceFormat.colorBySign(0);
            }
        }
    }
}
