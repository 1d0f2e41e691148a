package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

/**
 * One row of the 2998 A/H list: the H and A codes, the name, then for each side its decimals,
 * latest price and previous close, then the A/H price ratio and the premium (both in ten
 * thousandths).
 */
public class Stock2998Vo {
    public String codeH;
    public String codeA;
    public String name;
    public int decLenA;
    public int zxA;
    public int zshouA;
    public int decLenH;
    public int zxH;
    public int zshouH;
    public int ratio;
    public int premium;

    /** Reads one row; false when the reader runs short. */
    public boolean decode(PacketReader reader) {
        try {
            codeH = reader.readString();
            codeA = reader.readString();
            name = reader.readString();
            decLenA = reader.readSignedByte();
            zxA = reader.readInt();
            zshouA = reader.readInt();
            decLenH = reader.readSignedByte();
            zxH = reader.readInt();
            zshouH = reader.readInt();
            ratio = reader.readInt();
            premium = reader.readInt();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One cell per column: the name, the A and the H price each as "price#change%", the ratio,
     * the premium in percent.
     */
    public void getData(String[] columnNames, String[] values, int[] colors) {
        for (int i = 0; i < columnNames.length && i < values.length; i++) {
            switch (i) {
            case 1:
                values[i] = PriceFormat.padInt(zxA, decLenA) + "#" + PriceFormat.formatRate(zxA, zshouA) + "%";
                colors[i] = PriceFormat.diffColorRaw(zxA, zshouA);
                break;
            case 2:
                values[i] = PriceFormat.padInt(zxH, decLenH) + "#" + PriceFormat.formatRate(zxH, zshouH) + "%";
                colors[i] = PriceFormat.diffColorRaw(zxH, zshouH);
                break;
            case 3:
                values[i] = PriceFormat.padInt(ratio, 4);
                colors[i] = PriceFormat.colorBySign(0);
                break;
            case 4:
                values[i] = PriceFormat.padInt(premium, 2) + "%";
                colors[i] = PriceFormat.colorBySign(premium);
                break;
            default:
                values[i] = name;
                colors[i] = PriceFormat.colorBySign(0);
                break;
            }
        }
    }
}
