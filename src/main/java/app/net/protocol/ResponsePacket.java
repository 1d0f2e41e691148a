/*
 * Turns response bytes into Packets by letting DataPacket.decodePackets split them. Each message
 * is wrapped with its ivIndex as mode. If decoding throws, the list comes back empty. For messages
 * whose type is not 13, the payload is decoded as a command string and passed to AppUsageTracker
 * when usage tracking is enabled. Any exception in that step is caught, and the packet stays in
 * the list.
 */
package app.net.protocol;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import java.util.ArrayList;
import java.util.List;

public class ResponsePacket extends Packet {
    public DataPacket message;
    public int mode;

    public ResponsePacket(DataPacket message, int mode) {
        this.message = message;
        this.mode = mode;
    }

    public DataPacket getMessage() {
        return message;
    }

    // 将返回的bytes转换成Packet列表
    public static synchronized List<Packet> parseBuffer(byte[] bytes) {
        List<Packet> result = new ArrayList<Packet>();
        DataPacket[] packets = null;
        try {
            packets = DataPacket.decodePackets(bytes);
        } catch (Exception e) {
            
        }
        if(packets!=null){
            for(DataPacket message :packets){
                result.add(new ResponsePacket(message,message.ivIndex));
                if(message.type!=13){
                    try {
                        final String commCode = DataBuffer
                                .decodeString(message.payload);
                        if (AppConfig.isUsageTrackingEnabled()) {
                            AppUsageTracker.getInstance().onCommandReceived(commCode);
                        }
                        String header = RequestPacket.parse(commCode).header;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets DataPacket.pendingData to null; synchronized on the class like parseBuffer.
     */
    public static synchronized void clearCache() {
        DataPacket.pendingData = null;
    }

}
