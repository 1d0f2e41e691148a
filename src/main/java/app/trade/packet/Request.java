package app.trade.packet;

/**
 * A trade request whose reply comes back later: a ResponseFuture holds the listener that gets
 * the parsed reply, and is completed once the reply or a failure has been handled.
 */
public class Request {

    public interface RequestListener extends app.net.protocol.RequestListener {
        /** The parsed reply (a RequestPacket). */
        void onResult(Object response);
    }

    public static class ResponseFuture {
        public RequestListener listener;
        public boolean completed;

        /** Marks the request handled and drops the listener, so no later reply reaches it. */
        public void complete() {
            completed = true;
            listener = null;
        }
    }
}
