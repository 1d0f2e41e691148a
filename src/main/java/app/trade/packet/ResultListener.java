package app.trade.packet;

import app.net.protocol.Requestable;

/**
 * The end of a FinishListener chain: gets the last step's value, or the request's timeout or
 * network error.
 */
public interface ResultListener {
    void onResult(Object result);

    void handleTimeout(Requestable request);

    void netException(Requestable request, Exception exception);
}
