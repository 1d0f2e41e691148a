/*
 * Holds one convertible bond row of a 3328 reply plus the reply's header counts, read in stream
 * order from a PacketReader. decodeHeader must take the two leading shorts before parseContent
 * reads the first row from the same reader, since each read continues where the last stopped.
 * getData turns the raw prices, all scaled by 10^decLen, into display cells chosen by header text,
 * deriving the conversion value, premium and arbitrage room from them.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

/**
 * The 3328 convertible bond list: a header (total rows, rows in this reply), then one row each:
 * bond code and name, its stock's code and name, decimals, the bond's latest and previous close,
 * the stock's latest price, the conversion price, the yield to maturity (in 0.01%) and the
 * remaining size (in 10,000). getData fills a row's cells by column title.
 */
public class Stock3328Vo {
    /**
     * Stored by the constructor; no method here reads it.
     */
    public String tag;
    public int total;
    public int count;
    public String bondCode;
    public String bondName;
    public String stockCode;
    public String stockName;
    public int decLen;
    public int price;
    public int prevClose;
    public int stockPrice;
    public int convertPrice;
    public int yieldToMaturity;
    public int remainingSize;

    public Stock3328Vo(String tag) {
        this.tag = tag;
    }

    public void decodeHeader(PacketReader reader) {
        total = reader.readShort();
        count = reader.readShort();
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Overwrites every row field, so reusing one object for the next row keeps nothing of the
     * last.
     */
    public void parseContent(PacketReader reader) {
        bondCode = reader.readString();
        bondName = reader.readString();
        stockCode = reader.readString();
        stockName = reader.readString();
        decLen = reader.readSignedByte();
        price = reader.readInt();
        prevClose = reader.readInt();
        stockPrice = reader.readInt();
        convertPrice = reader.readInt();
        yieldToMaturity = reader.readInt();
        remainingSize = reader.readInt();
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    /** The conversion value: 100 face value converted at the stock's price, scaled like the prices. */
    public long getConvertValue() {
        // 100 face value times 10^decLen, times the stock price over the conversion price, all in
        // long arithmetic. With decLen 3, stockPrice 12000 (12.000) and convertPrice 10000: 100000
        // * 12000 / 10000 = 120000, shown as 120.000. A zero conversion price gives 0.
        return convertPrice == 0 ? 0 : (long) (100 * Math.pow(10, decLen)) * stockPrice / convertPrice;
    }

    public String scaled(long value) {
        // Tests the bond price, not just the value passed: with price 0 any zero value shows "--",
        // a non-zero one is still formatted. A negative decLen gives zero fraction digits.
        return price == 0 && value == 0 ? "--" : String.format("%." + Math.max(decLen, 0) + "f", value / Math.pow(10, decLen));
    }

    public void getData(String[] headers, String[] values, int[] colors) {
        // Cells start in the level colour; only the price, change and arbitrage cells replace it.
        int level = PriceFormat.colorBySign(0);
        for (int i = 0; i < headers.length && i < values.length; i++) {
            String header = headers[i];
            colors[i] = level;
            if ("名称".equals(header)) {
                values[i] = bondName;
            } else if ("最新".equals(header)) {
                values[i] = scaled(price);
                colors[i] = PriceFormat.diffColorRaw(price, prevClose);
            } else if ("涨幅".equals(header)) {
                // The rate has no "+" sign: price 1300 against 1250 gives (50 * 100) / 1250 =
                // "4.00%".
                values[i] = prevClose == 0 || price == 0 ? "--" : String.format("%.2f%%", (price - prevClose) * 100f / prevClose);
                colors[i] = PriceFormat.diffColorRaw(price, prevClose);
            } else if ("转股价".equals(header)) {
                values[i] = scaled(convertPrice);
            } else if ("转股价值".equals(header)) {
                values[i] = scaled(getConvertValue());
            } else if ("正股价".equals(header)) {
                values[i] = scaled(stockPrice);
            } else if ("溢价率".equals(header)) {
                long value = getConvertValue();
                // Price 130000 against value 120000 gives 10000 * 100 / 120000 = "8.33%".
                values[i] = value == 0 ? "--" : String.format("%.2f%%", (price - value) * 100f / value);
            } else if ("套利空间".equals(header)) {
                long value = getConvertValue();
                values[i] = price == 0 ? "--" : String.format("%.2f%%", (value - price) * 100f / price);
                // The colour follows value minus price, narrowed to int before its sign is taken.
                colors[i] = PriceFormat.colorBySign((int) (value - price));
            } else if ("到期收益率".equals(header)) {
                // Sent in 0.01%: 350 shows "3.50%"; remainingSize 25000 in 10,000s shows "2.50亿".
                values[i] = String.format("%.2f%%", yieldToMaturity / 100f);
            } else if ("剩余规模".equals(header)) {
                values[i] = String.format("%.2f亿", remainingSize / 10000f);
            } else {
                // Headers not matched above get "--".
                values[i] = "--";
            }
        }
    }
}
