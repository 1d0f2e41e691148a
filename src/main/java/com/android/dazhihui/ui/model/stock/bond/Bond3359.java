/*
 * Decodes a 3359 bond list packet into a header and a list of BondDetailItem entries. Unlike the
 * other parsers here, it reads the payload bytes directly and returns null when the payload is
 * missing or empty.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券列表
 */
public class Bond3359 {
    public byte listType;
    public byte rateDecimal;//利率小数位
    /**
     * Passed unchanged to BondDetailItem.parseBondItem for every entry, so all items in one packet
     * share one field layout.
     */
    public long property;//列表中每条债券包含字段的bit数组
    public int total;
    public int count;
    public List<BondDetailItem> items = new ArrayList<>();

    public static Bond3359 parse3359(Packet response) {
        Packet.Payload payload = response.payload;
        if (payload == null || payload.data == null || payload.data.length == 0) {
            return null;
        }
        PacketReader reader = new PacketReader(payload.data);
        Bond3359 data = new Bond3359();
        data.listType = (byte) reader.readSignedByte();
        data.rateDecimal = (byte) reader.readSignedByte();
        data.property = reader.readLong();
        data.total = reader.readInt();
        // count drives the parse loop; total is kept separately and not checked against it.
        data.count = reader.readInt();
        data.items.clear();
        if (data.count > 0) {
            for (int i = 0; i < data.count; i++) {
                BondDetailItem item = BondDetailItem.parseBondItem(reader, data.property);
                // Each item gets the list-level decimal count, because the packet sends it only
                // once, in the header.
                item.rateDecimal = data.rateDecimal;
                data.items.add(item);
            }
        }
        return data;
    }

}
