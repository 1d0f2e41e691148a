/*
 * Handles both outcomes of a queued HTTP task. When a message arrives, its own callback gets it
 * and the task is dropped from ServerIpManager. On the other outcome, the base URL just used is
 * reported, HostPool resolves a fresh URL for the request's key, and the same HttpTask is either
 * resubmitted with that URL or reported to QuoteManager as failed and removed.
 */
package app.dns.hosts;

import android.text.TextUtils;

import app.client.ServerIpManager;

public class ResolveCallback implements MessageListener {
    public final QuoteManager tracker;
    public final HttpTask handler;
    public final RequestConfig request;

    public ResolveCallback(QuoteManager tracker, HttpTask handler, RequestConfig info) {
        this.tracker = tracker;
        this.handler = handler;
        this.request = info;
    }
    @Override
    public void onArrived(Message2 pkt) {
        pkt.callback.onMessage(pkt);

        ServerIpManager.getInstance().impl.removeTask(handler);
    }
    @Override
    public void onDelivered(Message2 pkt) {
            try {
               HostPool.getInstance().reportStart(request.extra, request.baseUrl);
            } catch (Exception e) {
            }

            String hostUrl = HostPool.getInstance().resolveUrl(request.extra, request.urlPrefix);
            try {
                // Comparing with the current base URL prevents a resubmit to the address that was
                // just reported.
                if (TextUtils.isEmpty(hostUrl) || hostUrl.equals(request.baseUrl)) {
                    QuoteManager.notifyFailure(tracker, this.request, pkt.type, pkt.code);
                    ServerIpManager.getInstance().impl.removeTask(handler);
                } else {
                    request.baseUrl = hostUrl;
                    ServerIpManager.getInstance().impl.submitTask(handler);
                }
            } catch (Exception e) {
                QuoteManager.notifyFailure(tracker, this.request, pkt.type, pkt.code);
                ServerIpManager.getInstance().impl.removeTask(handler);
            }

    }
}
