package app.trade.appropriateness.listener;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.Request;
import app.trade.packet.RequestPacket;

/**
 * Sends one ValidationRequest and hands its reply, parsed to a RequestPacket, to the listener
 * that the future (cache) holds at that time; once the future is completed nothing reaches it.
 */
public class CachedResponseHandler implements RequestListener {
    public final Request.ResponseFuture cache = new Request.ResponseFuture();
    public ValidationRequest request;

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        Request.RequestListener listener = cache.listener;
        if (listener == null || requestable != request) {
            return;
        }
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (CommonHelper.isValid(dataPacket)) {
            listener.onResult(RequestPacket.parse(dataPacket.payload));
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        if (cache.listener != null) {
            cache.listener.handleTimeout(requestable);
        }
    }

    @Override
    public void netException(Requestable requestable, Exception ex) {
        if (cache.listener != null) {
            cache.listener.netException(requestable, ex);
        }
    }
}
