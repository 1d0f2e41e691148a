/*
 * Holds one tender-offer record for a SanBan-market stock, decoded from a binary packet, and turns
 * its fields into display strings. A caller runs parseHeader first, which reads the decimal counts
 * and the sign bitmask, plus total and count for protocol 3332. parseContent then walks that
 * bitmask and lets parseData fill only the flagged fields, in bit order. getData maps a label key
 * to a formatted value, using priceDecimal for prices and getDate for dates, and falls back to
 * "--". clear resets the content fields but leaves the header values.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;

import app.net.protocol.PacketReader;


import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract holder for data from SanBan no.41
 *
 */

public abstract class SanBanYaoYue {

    public int protocol;
    /**
     * Bitmask read in the header; bits 0 through MAX_VALID_BIT each flag one content field, so its
     * value decides which fields parseContent reads and how many bytes it consumes.
     */
    public long sign;
    /**
     * Decimal places applied by PriceFormat when the raw compact-long prices are turned into text
     * in getData.
     */
    public int priceDecimal;
    public int rateDecimal;
    /**
     * total and count are read only for protocol 3332; for any other protocol they keep their
     * previous values, initially 0.
     */
    public int total;
    public int count;
    public String yaoYueCode;
    public String yaoYueName;
    public String biaoDiCode;
    /**
     * Holds a byte that getData compares with the characters 'T' and 'F'; any other value leaves
     * the state label as "--".
     */
    public int yaoYueState;
    public long yaoYueVolume;
    /**
     * A value of 1 selects shouGouPrice and 2 selects huiGouPrice in getData; any other value
     * makes the direction-based keys return "--".
     */
    public int yaoYueDirection;
    public long dateStart;
    public long dateEnd;
    public long shouGouPrice;
    public long huiGouPrice;
    public long price;

    /**
     * Inclusive upper bound of the bit loop, so nine bits, 0 to 8, are examined.
     */
    public static final int MAX_VALID_BIT = 8;
    public static final String TAG = "SanBanYaoYue";

    /**
     * True only in a SanBan market when the stock's 2939 data array has 41 as its first entry; a
     * null or empty array gives false.
     */
    public static boolean isSanBanYaoYue(StockVo stock) {
        int[] mData2939 = stock.getmData2939();

        return Functions.isSanBanMarket(stock.getMarketType())
                && mData2939 != null
                && mData2939.length > 0
                && mData2939[0] == 41;
    }

    public SanBanYaoYue(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Must run before parseContent, because the sign it reads drives the content reads. Any read
     * exception makes it return false, and fields read before the failure stay set.
     */
    public boolean parseHeader(PacketReader packet) {

        try {
            priceDecimal = packet.readSignedByte();
            rateDecimal = packet.readSignedByte();
            sign = packet.readLong();
            if (this.protocol == 3332) {
                total = packet.readShort();
                count = packet.readShort();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Each set bit of sign, from bit 0 up to MAX_VALID_BIT, marks a field present in the packet
    public boolean parseContent(PacketReader packet) {

        try {
            // Bits are tested in ascending order because the flagged fields follow each other in
            // the packet in that order. Reordering would shift every later read. An exception
            // stops parsing partway and returns false.
            for (int i = 0; i <= MAX_VALID_BIT; i++) {
                if ((sign & (1 << i)) != 0)
                    parseData(packet, i);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Bits 6 and 7 each read two compact longs, so one flag covers a pair of fields.
     */
    private void parseData(PacketReader packet, int bit) {
        switch (bit) {
            case 0:
                yaoYueCode = packet.readString();
                break;
            case 1:
                yaoYueName = packet.readString();
                break;
            case 2:
                biaoDiCode = packet.readString();
                break;
            case 3:
                yaoYueState = packet.readSignedByte();
                break;
            case 4:
                yaoYueVolume = packet.readLong();
                break;
            case 5:
                yaoYueDirection = packet.readSignedByte();
                break;
            case 6:
                dateStart = packet.readCompactLong();
                dateEnd = packet.readCompactLong();
                break;
            case 7:
                shouGouPrice = packet.readCompactLong();
                huiGouPrice = packet.readCompactLong();
                break;
            case 8:
                price = packet.readCompactLong();
                break;
            default:
                Functions.log(TAG, "data for bit " + bit + " did not parse");
        }
    }

    /**
     * Only content fields are reset; protocol, sign, the decimal counts, total and count keep
     * their values.
     */
    public void clear() {
        yaoYueCode = null;
        yaoYueName = null;
        biaoDiCode = null;
        yaoYueState = 0;
        yaoYueVolume = 0;
        yaoYueDirection = 0;
        dateStart = 0;
        dateEnd = 0;
        shouGouPrice = 0;
        huiGouPrice = 0;
        price = 0;
    }

    public String getCode() {
        return getData("要约代码");
    }

    /**
     * A null key, an unknown key or a null string field all yield "--", so the result is never
     * null.
     */
    public String getData(String name) {
        String value = "--";

        if (name != null) {
            switch (name) {
                case "要约代码":
                    value = yaoYueCode;
                    break;
                case "要约简称":
                    value = yaoYueName;
                    break;
                case "标的代码":
                case "标的券代码":
                    value = biaoDiCode;
                    break;
                case "要约状态":
                    if (yaoYueState == 'T') {
                        value = "要约已🕐截止";
                    } else if (yaoYueState == 'F') {
                        value = "要约有效期";
                    }

                    break;
                case "要约数量":
                case "拟回购/收购数量":
                case "拟收购/回购数量":
                case "拟收购数量":
                case "拟回购数量":
                    if (yaoYueVolume > 0) {
                        value = Functions.formatNumber(String.valueOf(yaoYueVolume));
                    }
                    break;
                case "要约方向":
                case "要约类型":
                    if (yaoYueDirection == 1) {
                        value = "收购";
                    } else if (yaoYueDirection == 2) {
                        value = "回购";
                    }
                    break;
                case "要约开始日期":
                    value = getDate(dateStart);
                    break;
                case "要约结束日期":
                    value = getDate(dateEnd);
                    break;
                // The price shown follows the offer direction; without direction 1 or 2 the value
                // stays "--".
                case "回购/收购价格":
                    if (yaoYueDirection == 1) {
                        value = PriceFormat.formatOrBlank(shouGouPrice, priceDecimal);
                    } else if (yaoYueDirection == 2) {
                        value = PriceFormat.formatOrBlank(huiGouPrice, priceDecimal);
                    }
                    break;
                case "回购价格":
                    value = PriceFormat.formatOrBlank(huiGouPrice, priceDecimal);
                    break;
                case "收购价格":
                    value = PriceFormat.formatOrBlank(shouGouPrice, priceDecimal);
                    break;
                case "标的券最新价":
                    value = PriceFormat.formatOrBlank(price, priceDecimal);
                    break;
                // Raw prices are used, so priceDecimal cancels out. An offer price of 1100 against
                // a latest price of 1000 gives (1100 - 1000) * 100 / 1000 = 10, shown with two
                // decimals as "10.00%". A zero or negative price on either side leaves "--".
                case "溢价率":
                    long diff = 0;
                    if (yaoYueDirection == 1) {
                        diff = shouGouPrice;
                    } else if (yaoYueDirection == 2) {
                        diff = huiGouPrice;
                    }
                    if (diff > 0 && price > 0) {
                        value = PriceFormat.formatDecimal((diff - price) * 100.0f / price, 2) + "%";
                    }
                    break;
                default:
                    Functions.log("PRW", "getData error, name = " + name);
                    break;
            }
        }

        return value != null ? value : "--";
    }

    /**
     * Parses the long as an eight-digit yyyyMMdd number and prints it again with slashes. Zero
     * gives "--", and a value that fails to parse falls back to its digits as text.
     */
    public String getDate(long date) {
        String value = "--";
        if (date != 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date d;
            try {
                d = dateFormat.parse(String.valueOf(date));
                // The same formatter is reused: it parses with the input pattern first and is then
                // switched to the output pattern.
                dateFormat.applyLocalizedPattern("yyyy/MM/dd");
                value = dateFormat.format(d);
            } catch (ParseException e) {
                value = String.valueOf(date);
            }
        }
        return value;
    }

    /**
     * Zero gives "--"; any other value is returned as plain digits, with no time formatting.
     */
    public String getTime(long time) {
        String value = "--";
        if (time != 0) {
            value = String.valueOf(time);
        }
        return value;
    }

    /**
     * Returns -1 for every key.
     */
    public int getColor(String name) {
        return -1;

    }

    public String getFullName(String name) {

        return name;
    }

    public int getTotal() {
        return this.total;
    }

    public int getCount() {
        return this.count;
    }
}
