package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import com.android.dazhihui.util.Functions;

/**
 * The link between a stock and its convertible bond (3329). The request carries the code of the
 * stock on show; the reply: stock code string, bond code string, name string (of the other one),
 * decimal length byte, latest price int, previous close int.
 */
public class Stock3329Vo {
    public String stockCode;
    public String bondCode;
    public String name;
    public int decLen;
    public int price;
    public int closePrice;

    /** The 3329 request for a stock or a convertible bond; null for other kinds. */
    public static PacketWriter getWrap(StockVo vo) {
        if (vo == null || vo.getCode() == null || vo.getCode().isEmpty()) {
            return null;
        }
        if (!isBond(vo) && vo.getType() != Functions.TYPE_STOCK) {
            return null;
        }
        PacketWriter writer = new PacketWriter(3329);
        writer.writeString(vo.getCode());
        return writer;
    }

    public static boolean isBond(StockVo vo) {
        return vo != null && vo.getType() == Functions.TYPE_CONVERTIBLE;
    }

    /** Reads a reply; false when it is empty or names no pair. */
    public boolean decode(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        stockCode = reader.readString();
        bondCode = reader.readString();
        name = reader.readString();
        decLen = reader.readSignedByte();
        price = reader.readInt();
        closePrice = reader.readInt();
        reader.close();
        return isValid();
    }

    public boolean isValid() {
        return stockCode != null && !stockCode.isEmpty() && bondCode != null && !bondCode.isEmpty();
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price == 0 ? "--" : StockVo.formatScaled(price, decLen);
    }

    /** The change against the previous close (scaled like the price), 0 without prices. */
    public int getZhangFu() {
        return price == 0 || closePrice == 0 ? 0 : price - closePrice;
    }

    public String getZhangFuPercent() {
        return price == 0 || closePrice == 0 ? "--" : StockVo.formatRate(price, closePrice);
    }
}
