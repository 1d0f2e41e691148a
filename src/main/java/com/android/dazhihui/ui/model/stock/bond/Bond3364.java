/*
 * Decodes a 3364 response holding a publisherCode, decimal settings, a field bitmask and a page of
 * BondDetailItem entries. It returns null when no reader is available. Otherwise list is always
 * non-null, and it is empty when count is zero or negative.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class Bond3364 {
    public int publisherCode;
    public byte rateDecimal;
    public long property;
    public int total;
    /**
     * Number of entries in this packet, which drives the parse loop; total is read separately and
     * not checked against it.
     */
    public int count;
    public List<BondDetailItem> list;

    public static Bond3364 parse3364(Packet response) {
        PacketReader reader = DensityUtil.parseReader(response, 3364);
        if (reader == null) {
            return null;
        }
        Bond3364 bean = new Bond3364();
        bean.publisherCode = reader.readInt();
        bean.rateDecimal = (byte) reader.readSignedByte();
        bean.property = reader.readLong();
        bean.total = reader.readInt();
        bean.count = reader.readInt();
        bean.list = new ArrayList<>();
        for (int i = 0; i < bean.count; i++) {
            BondDetailItem entity = BondDetailItem.parseBondItem(reader, bean.property);
            // Every entry carries the header's rate decimals, since entries do not carry their
            // own.
            entity.rateDecimal = bean.rateDecimal;
            bean.list.add(entity);
        }
        Functions.log("BondResponse", "parse3364:" + bean);
        return bean;
    }

    @Override
    public String toString() {
        // Prints only the list size, not the entries themselves.
        return new StringBuilder()
                .append("Bond3364{")
                .append("publisherCode=").append(publisherCode)
                .append(", rateDecimal=").append(rateDecimal)
                .append(", property=").append(property)
                .append(", total=").append(total)
                .append(", count=").append(count)
                .append(", list size=").append(list != null ? list.size() : 0)
                .append('}').toString();
    }
}
