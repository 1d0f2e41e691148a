package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;

/**
 * One self-selected (or recently browsed) stock, as the self_stock table keeps it and the 2955 /
 * 2990 list replies send it. A row of those replies: code string, name string, decimal length
 * byte, type byte, previous close int, open int, latest int, high int, low int, amount int.
 * Prices are integers scaled by 10^decLen.
 */
public class SelfStock {
    public String name;
    public String code;
    public int type;
    public int decLen;
    public int closePrice;
    public int latestPrice;
    public int openPrice;
    public int up;
    public int down;
    public boolean loan;
    public int bulletin;
    public int selfType;
    public int tradeVolumn;
    public int tradeNumbers;
    public boolean pingTop;

    public SelfStock() {
    }

    public SelfStock(String name, String code, int type) {
        this.name = name;
        this.code = code;
        this.type = type;
    }

    public SelfStock(String name, String code, int type, int decLen, int closePrice, int latestPrice, boolean loan,
                     int bulletin, int selfType, int tradeVolumn, int tradeNumbers, boolean pingTop) {
        this(name, code, type);
        this.decLen = decLen;
        this.closePrice = closePrice;
        this.latestPrice = latestPrice;
        this.loan = loan;
        this.bulletin = bulletin;
        this.selfType = selfType;
        this.tradeVolumn = tradeVolumn;
        this.tradeNumbers = tradeNumbers;
        this.pingTop = pingTop;
    }

    /**
     * Reads one row (see the class comment), then the 2955 fields its mask (messageNo, the reply's
     * second short) asks, as Stock2955Vo reads them; false when the row has no code.
     */
    public boolean decode(PacketReader reader, int version, int messageNo) {
        code = reader.readString();
        name = reader.readString();
        decLen = reader.readSignedByte();
        type = reader.readSignedByte();
        closePrice = reader.readInt();
        openPrice = reader.readInt();
        latestPrice = reader.readInt();
        up = reader.readInt();
        down = reader.readInt();
        tradeVolumn = reader.readInt();
        for (int bit = 0; bit < 7; bit++) {
            if ((messageNo & 1 << bit) != 0) {
                if (bit < 5) {
                    reader.readInt();
                } else {
                    reader.readByte();
                }
            }
        }
        return code != null && code.length() > 0;
    }

    public boolean decode(PacketReader reader, int version) {
        return decode(reader, version, 0);
    }

    /** 1 above the previous close, -1 below, 0 level or without prices. */
    public int compareCloseAndLatestPrice() {
        if (latestPrice == 0 || closePrice == 0 || latestPrice == closePrice) {
            return 0;
        }
        return latestPrice > closePrice ? 1 : -1;
    }

    public int getColor() {
        return PriceFormat.diffColorInt(latestPrice, closePrice);
    }

    public String getSelfLatestPrice() {
        return latestPrice == 0 ? "--" : StockVo.formatScaled(latestPrice, decLen);
    }

    public String getSelfGrowthRate() {
        return latestPrice == 0 || closePrice == 0 ? "--" : StockVo.formatRate(latestPrice, closePrice);
    }

    public String getSelfUpDown() {
        if (latestPrice == 0 || closePrice == 0) {
            return "--";
        }
        String s = StockVo.formatScaled(latestPrice - closePrice, decLen);
        return latestPrice > closePrice ? "+" + s : s;
    }

    public String getIndexLatestPrice() {
        return getSelfLatestPrice();
    }

    public String getIndexGrowthRate() {
        return getSelfGrowthRate();
    }

    public String getIndexUpDown() {
        return getSelfUpDown();
    }

    public String getUp() {
        return up == 0 ? "--" : StockVo.formatScaled(up, decLen);
    }

    public String getDown() {
        return down == 0 ? "--" : StockVo.formatScaled(down, decLen);
    }

    public String getFormatTradeVolumn() {
        return StockVo.formatAmount(tradeVolumn);
    }

    public void setSelfType(int selfType) {
        this.selfType = selfType;
    }

    public String getName() {
        return name;
    }

    public String getStockName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStockCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public boolean isLoan() {
        return loan;
    }

    public boolean getPingTop() {
        return pingTop;
    }
}
