/*
 * Bundles several trade packets into one request. The payload gives each packet its type, a zero
 * short, its data length and then its data. The separator byte goes before the first packet and
 * between the others. The number of packets becomes the pending count.
 */
package app.net.protocol;

import app.trade.packet.DataBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量请求。
 */
public class BatchRequest extends ScreenRequest {
    public List<app.trade.packet.Packet> requests2 = new ArrayList<app.trade.packet.Packet>();

    public BatchRequest(app.trade.packet.Packet[] reqs) {
        if (reqs != null) {
            for (app.trade.packet.Packet item : reqs) {
                requests2.add(item);
            }
        }
        this.pendingCount = requests2.size();

        this.screen = ScreenType.PROTOCOL_SPECIAL;

    }

    @Override
    public byte[] buildPayload() {
        DataBuffer buffer = new DataBuffer();
        buffer.writeByte(separator);
        for (int i = 0; i < requests2.size(); i++) {
            app.trade.packet.Packet pktSrc = requests2.get(i);
            buffer.writeShort(pktSrc.type);
            buffer.writeShort(0);
            buffer.writeShort(pktSrc.data.length);
            buffer.writeBytes(pktSrc.data);
            // No separator follows the last packet, so an empty list yields just the one leading
            // separator byte.
            if (i < requests2.size() - 1) {
                buffer.writeByte(separator);
            }
        }
        return buffer.toByteArray();
    }

}
