/*
 * Result of a network call. It holds a return code and, when built from a packet, that packet and
 * its error message; every constructor stores extraData.
 */
package c.a.b.net.result;

import app.trade.packet.RequestPacket;

public class HttpResult extends ResultBase {

    /**返回码*/
    public int code;
    /**数据包中的消息，数据包为空时为null*/
    public String message;
    /**
     * 返回的数据包
     * */
    public RequestPacket data;

    public HttpResult(int code, Object extraData) {
        super();
        this.code = code;
        this.setExtraData(extraData);
    }

    public HttpResult(int code, Exception exception, Object extraData) {
        super();
        this.code = code;
        this.setExtraData(extraData);
    }

    public HttpResult(int code, RequestPacket pkt, Object extraData) {
        super();
        this.code = code;
        // A null packet leaves both message and data null.
        this.message = pkt != null ? pkt.getErrorMessage() : null;
        this.data = pkt;
        this.setExtraData(extraData);
    }

}
