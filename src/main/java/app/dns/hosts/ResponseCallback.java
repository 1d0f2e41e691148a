/*
 * Finishes a request. On arrival it removes the message name from the tracker's pendingRequests
 * and passes the message to the request's callback, reporting -1003 through onError if that
 * callback throws. On delivery it hands off to QuoteManager.processRequest.
 */
package app.dns.hosts;

public class ResponseCallback implements MessageListener {
    public final QuoteManager tracker;
    public final RequestConfig request;

    public ResponseCallback(QuoteManager tracker, RequestConfig info) {
        this.tracker = tracker;
        this.request = info;
    }

    @Override
    public void onArrived(Message2 msg) {
        String tag = tracker.tag;
        int action = msg.type;
        String host = request.baseUrl;
        String path = request.path;

        //找到对应的请求，和过滤掉对应的请求
        Runnable task = tracker.pendingRequests.get(msg.name);
        //清理内存
        if (task != null) {
            // Entries are keyed by message name; removing this one releases the pending task.
            tracker.pendingRequests.remove(msg.name);
        }
        if (request.callbackInfo != null) {
            try {
                request.callbackInfo.onMessage(msg);
            } catch (Exception e) {
                request.callbackInfo.onError(-1003, "");
            }
        }
    }
    @Override
    public void onDelivered(Message2 msg) {

        QuoteManager.processRequest(tracker, msg, request);
    }
}
