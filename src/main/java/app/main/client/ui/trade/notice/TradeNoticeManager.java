/*
 * Keeps one shared listener for the trade notice request held in request. Callbacks for any other
 * request are ignored. A successful reply with non-empty content becomes a login tip on
 * TradeLoginInfoScreen, and a timeout or network failure clears request so nothing more is done
 * with it.
 */
package app.main.client.ui.trade.notice;

import android.text.TextUtils;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;

/**
 * The trade notice asked for after a login: the text of a successful reply joins the login tips;
 * a request that times out or fails is dropped.
 */
public class TradeNoticeManager implements RequestListener {
    private static TradeNoticeManager instance;

    /**
     * Compared by identity in every callback. It is null after a timeout or failure, so a late
     * reply to the old request object no longer matches.
     */
    public ValidationRequest request;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * build two.
     */
    public static synchronized TradeNoticeManager getInstance() {
        if (instance == null) {
            instance = new TradeNoticeManager();
        }
        return instance;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // Responses to other requests, responses that are not ResponsePackets and packets without
        // a message are all dropped before parsing.
        if (requestable != request || !(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        // A reply that is not a success, or whose content is null or empty, adds no tip.
        if (result.isSuccess() && !TextUtils.isEmpty(result.getContent())) {
            TradeLoginInfoScreen.addTip(result.getContent());
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        if (requestable == request) {
            request = null;
        }
    }

    @Override
    public void netException(Requestable requestable, Exception ex) {
        if (requestable == request) {
            request = null;
        }
    }
}
