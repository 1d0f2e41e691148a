package com.android.dazhihui.ui.model.stock.bond;

import android.text.TextUtils;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * One bond of a bond list (3359) or the bond of a detail reply (3360). A row starts with code
 * string, name string, type byte; the bits of the reply's property then say which groups follow,
 * in this order: 0x01 prices (close int, latest int, decimal byte), 0x02 yield (latest yield
 * int, coupon rate int, left period int in days), 0x04 balance (long), 0x08 ratings (subject
 * string, bond string), 0x10 repo dates (hold days int, usable date int), 0x20 convertible
 * (stock code, stock name, bond price, bond ratio, stock price, stock ratio: strings),
 * 0x40 publisher (code int, name string), 0x80 market date (int, yyyyMMdd).
 */
public class BondDetailItem {
    public String code;
    public String name;
    public int type;
    public int closePrice;
    public int latestPrice;
    public int priceDecimal;
    public int latestYieldRate;
    public int couponRate;
    public byte rateDecimal;
    public int leftPeriod;
    public long bondBalance;
    public String subjectRating;
    public String bondRating;
    public int holdDate;
    public int usableDate;
    public String stockCode;
    public String stockName;
    public String bondPrice;
    public String bondRatio;
    public String stockPrice;
    public String stockRatio;
    /** The sign (-1, 0, 1) of column 0 (price), 1 (bond ratio) and 2 (stock ratio). */
    public int[] colors = new int[3];
    public int publisherCode;
    public String publisherName;
    public int marketDate;

    public static BondDetailItem parseBondItem(PacketReader reader, long property) {
        BondDetailItem item = new BondDetailItem();
        item.code = reader.readString();
        item.name = reader.readString();
        item.type = reader.readSignedByte();
        if ((property & 0x01) != 0) {
            item.closePrice = reader.readInt();
            item.latestPrice = reader.readInt();
            item.priceDecimal = reader.readSignedByte();
        }
        if ((property & 0x02) != 0) {
            item.latestYieldRate = reader.readSignedInt();
            item.couponRate = reader.readSignedInt();
            item.leftPeriod = reader.readInt();
        }
        if ((property & 0x04) != 0) {
            item.bondBalance = reader.readLong();
        }
        if ((property & 0x08) != 0) {
            item.subjectRating = reader.readString();
            item.bondRating = reader.readString();
        }
        if ((property & 0x10) != 0) {
            item.holdDate = reader.readInt();
            item.usableDate = reader.readInt();
        }
        if ((property & 0x20) != 0) {
            item.stockCode = reader.readString();
            item.stockName = reader.readString();
            item.bondPrice = reader.readString();
            item.bondRatio = reader.readString();
            item.stockPrice = reader.readString();
            item.stockRatio = reader.readString();
        }
        if ((property & 0x40) != 0) {
            item.publisherCode = reader.readInt();
            item.publisherName = reader.readString();
        }
        if ((property & 0x80) != 0) {
            item.marketDate = reader.readInt();
        }
        item.colors[0] = Integer.signum(item.latestPrice == 0 ? 0 : item.latestPrice - item.closePrice);
        item.colors[1] = signOf(item.bondRatio);
        item.colors[2] = signOf(item.stockRatio);
        return item;
    }

    static int signOf(String ratio) {
        if (TextUtils.isEmpty(ratio) || ratio.startsWith("--")) {
            return 0;
        }
        if (ratio.startsWith("-")) {
            return -1;
        }
        return ratio.replaceAll("[^1-9]", "").isEmpty() ? 0 : 1;
    }

    public int getMarketDate() {
        return marketDate;
    }

    /** The value's colour, or the default one for an empty value or "--". */
    public static int getColor(String value, int defaultColor, int valueColor) {
        if (TextUtils.isEmpty(value) || value.startsWith("--")) {
            return defaultColor;
        }
        return valueColor;
    }

    /** Fills one table row: the text and colour of each column by the column's title. */
    public static void getData(String[] columns, String[] values, int[] colors, BondDetailItem item) {
        int level = PriceFormat.diffColorInt(0, 0);
        int priceColor = PriceFormat.diffColorInt(item.latestPrice, item.closePrice);
        for (int i = 0; i < columns.length && i < values.length; i++) {
            String column = columns[i] == null ? "" : columns[i];
            String text;
            int color = level;
            if (column.contains("名称")) {
                text = item.name;
            } else if (column.contains("代码")) {
                text = item.code;
            } else if (column.contains("收益")) {
                text = BondVo.formatYield(item.latestYieldRate);
                color = priceColor;
            } else if (column.contains("利率")) {
                text = BondVo.formatYield(item.couponRate);
            } else if (column.contains("期限")) {
                text = BondVo.formatYear(item.leftPeriod);
            } else if (column.contains("余额")) {
                text = BondVo.formatMainBalance(item.bondBalance, item.priceDecimal);
            } else if (column.contains("评级")) {
                text = TextUtils.isEmpty(item.subjectRating) && TextUtils.isEmpty(item.bondRating) ? "--"
                        : item.subjectRating + "/" + item.bondRating;
            } else if (column.contains("最新") || column.contains("价")) {
                text = item.latestPrice != 0 ? StockVo.formatScaled(item.latestPrice, item.priceDecimal)
                        : BondVo.formatPrice(item.closePrice, item.priceDecimal);
                color = priceColor;
            } else {
                text = "--";
            }
            values[i] = TextUtils.isEmpty(text) ? "--" : text;
            if (colors != null && i < colors.length) {
                colors[i] = color;
            }
        }
    }
}
