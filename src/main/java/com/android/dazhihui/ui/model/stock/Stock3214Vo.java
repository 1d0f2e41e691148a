package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

/**
 * One stock of the related-stock list (3214) under the minute chart: its code, name, latest
 * price and previous close (scaled by 10^decLen) and its leading coefficient.
 */
public class Stock3214Vo {
    public String code;
    public String name;
    public int decLen;
    public int latestPrice;
    public int closePrice;
    public int ldxs;

    /** Reads one row of the 3214 list in the order its fields are kept here. */
    public void decode(PacketReader reader) {
        code = reader.readString();
        name = reader.readString();
        decLen = reader.readSignedByte();
        latestPrice = reader.readInt();
        closePrice = reader.readInt();
        ldxs = reader.readInt();
    }

    public String getZx() {
        return latestPrice == 0 ? "--" : StockVo.formatScaled(latestPrice, decLen);
    }

    /** The change rate without the "%" sign ("+1.23"), "--" without prices. */
    public String getZdf() {
        if (latestPrice == 0 || closePrice == 0) {
            return "--";
        }
        String rate = StockVo.formatRate(latestPrice, closePrice);
        return rate.substring(0, rate.length() - 1);
    }

    public int getLdxs() {
        return ldxs;
    }

    public int getColor() {
        return PriceFormat.diffColorInt(latestPrice, closePrice);
    }
}
