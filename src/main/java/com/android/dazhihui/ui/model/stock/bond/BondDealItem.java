/*
 * Decodes one deal record whose base fields are always present and whose optional groups depend on
 * a 16-bit property mask. Bit 0 adds a rate. Bit 1 adds period, settlement, order type and
 * direction. Bit 2 adds session code, bidding deal type and limit price, and the groups are read
 * in that order. Fields of absent groups keep Java defaults.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.protocol.PacketReader;

public class BondDealItem {
    public static final int BIT = 0x0001;

    public int key;
    public byte dealType;
    public int time;
    /**
     * Unsigned 32-bit wire values are stored in long, so values above Integer.MAX_VALUE stay
     * positive.
     */
    public long price;
    public long volume;
    public short property;

    public int rate;
    public long period;
    public int settlement;
    public byte orderType;
    public byte direction;

    public String sessionCode;
    public int biddingDealType;
    public long limitPrice;

    /**
     * Not set by parseBondDealItem; it stays 0 unless assigned elsewhere.
     */
    public int priceDecimal;

    public static BondDealItem parseBondDealItem(PacketReader reader, short property) {
        BondDealItem entity = new BondDealItem();
        entity.property = property;
        entity.key = reader.readInt();
        entity.dealType = (byte) reader.readSignedByte();
        entity.time = reader.readInt();
        entity.price = reader.readUnsignedInt();
        entity.volume = reader.readUnsignedInt();
        // Groups are read in bit order, so a mask that disagrees with the payload misaligns every
        // later read.
        if ((property & BIT) != 0) {
            entity.rate = reader.readInt();
        }
        if ((property >> 1 & BIT) != 0) {
            entity.period = reader.readUnsignedInt();
            entity.settlement = reader.readInt();
            entity.orderType = (byte) reader.readSignedByte();
            entity.direction = (byte) reader.readSignedByte();
        }
        if ((property >> 2 & BIT) != 0) {
            entity.sessionCode = reader.readString();
            entity.biddingDealType = reader.readInt();
            entity.limitPrice = reader.readUnsignedInt();
        }
        return entity;
    }

    @Override
    public String toString() {
        // Omits property, session code, bidding deal type, limit price and price decimals.
        return new StringBuilder()
                .append("BondDealItem{")
                .append("key=").append(key)
                .append(", dealType=").append(dealType)
                .append(", time=").append(time)
                .append(", price=").append(price)
                .append(", volume=").append(volume)

                .append(", rate=").append(rate)
                .append(", period=").append(period)
                .append(", settlement=").append(settlement)
                .append(", orderType=").append(orderType)
                .append(", direction=").append(direction)
                .append('}').toString();
    }
}
