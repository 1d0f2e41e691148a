/*
 * Decodes a 3360 response that carries decimal settings, a field bitmask and exactly one
 * BondDetailItem. It returns null when DensityUtil.parseReader yields no reader.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

public class Bond3360 {
    public byte priceDecimal;
    public byte rateDecimal;
    public long property;
    public BondDetailItem item;//解析后的债券信息实体

    public static Bond3360 parse3360(Packet response) {
        PacketReader reader = DensityUtil.parseReader(response, 3360);
        if (reader == null) {
            return null;
        }
        Bond3360 data = new Bond3360();
        data.priceDecimal = (byte) reader.readSignedByte();
        data.rateDecimal = (byte) reader.readSignedByte();
        data.property = reader.readLong();
        // property tells parseBondItem which optional fields follow in the stream.
        data.item = BondDetailItem.parseBondItem(reader, data.property);
        // Only rateDecimal is copied into the item; priceDecimal stays on this object alone.
        data.item.rateDecimal = data.rateDecimal;
        Functions.log("BondResponse", "parse3360:" + data);
        return data;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Bond3360{")
                .append("priceDecimal=").append(priceDecimal)
                .append(", rateDecimal=").append(rateDecimal)
                .append(", property=").append(property)
                .append(", item=").append(item)
                .append('}').toString();
    }
}
