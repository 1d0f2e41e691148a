package app.net.protocol;

import app.request.NetworkManager;
import app.trade.core.codec.packet2.TradePacket;
import app.trade.packet.DataBuffer;
import app.trade.core.packet.DbApi;
import app.trade.core.packet.state.Cache;
import app.trade.web.WebSession;

public class ProtocolRequest extends ScreenRequest {

    public TradePacket[] packets = null;
    public int version;

    public ProtocolRequest(TradePacket[] packs) {
        packets = packs;
        pendingCount = packets.length;
        screen = ScreenType.PROTOCOL_SPECIAL;
        marketType = MarketType.NEWTRADE;
        timeoutMillis = 7 * 1000;
    }

    @Override
    public boolean checkError(int serviceType, Object object) {

        boolean changed = false;

        switch (serviceType) {
            case 0: { // 超时
                NetworkManager nm = NetworkManager.getInstance();
                if (nm.connected && DbApi.isDbInitialized() && Cache.session != null) {
                    WebSession.getInstance().setEnabled(false);
                }
                break;
            }
            case 2: { // 响应
                ParsedMessage pm = (ParsedMessage) object;
                TradePacket p = pm.packet;

                if (packets[0].type == 12 && p != null) {
                    String decoded = DataBuffer.decodeGbk(p.body);
                    String retcode = "";
                    int startPos = decoded.indexOf("21008");
                    int endPos = decoded.indexOf("\u0001", startPos);
                    if (startPos > 0 && endPos > 0)
                        retcode = decoded.substring(startPos + 6, endPos);

                    if (retcode != null && (decoded.trim().indexOf("21008=10000") >= 0
                            || decoded.trim().indexOf("21008=20000") >= 0
                            || decoded.trim().indexOf("21008=20001") >= 0)) {
                        WebSession.getInstance().setEnabled(false);
                        changed = true;
                    }
                }
                break;
            }
        }
        return changed;
    }

    @Override
    public byte[] buildPayload() {
        for (TradePacket p : packets) {
        }
        return TradePacket.encode(packets, this);
    }

}
