package app.net.protocol;

import app.request.NetworkManager;
import app.trade.packet.DataBuffer;
import app.trade.packet.TradeManager;

public class ProtocolRequest extends ScreenRequest {

    public app.trade.packet2.Packet[] packets = null;
    public int version;

    public ProtocolRequest(app.trade.packet2.Packet[] packs) {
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
                if (nm.connected && TradeManager.hasSession() && TradeManager.currentSession != null) {
                    NetworkManager.getInstance().setEnabled(false);
                }
                break;
            }
            case 2: { // 响应
                ParsedMessage pm = (ParsedMessage) object;
                app.trade.packet2.Packet p = pm.packet;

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
                        NetworkManager.getInstance().setEnabled(false);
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
        for (app.trade.packet2.Packet p : packets) {
        }
        return app.trade.packet2.Packet.encode(packets, this);
    }

}
