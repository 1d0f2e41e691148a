package app.net.protocol;

import app.trade.packet.DataPacket;

/** A trade request of the bank transfer pages: the trade packets it carries, sent on the trade channel. */
public class TradeRequest extends ValidationRequest {
    public TradeRequest(DataPacket[] messages) {
        super(messages);
    }
}
