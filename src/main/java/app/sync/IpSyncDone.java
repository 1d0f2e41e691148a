package app.sync;

import app.event.HttpMessage;
import app.event.Subscribe;

/**
 * Told by AppServerIpHandler.applyServerList that a new server list is stored and the quote
 * levels follow it: the site reload has ended, and every thread waiting for it tries again.
 */
public class IpSyncDone {

    public static final IpSyncDone instance = new IpSyncDone();

    @Subscribe
    public void onDone(HttpMessage message) {
        if (message.success) {
            IpSyncEvent.resetState();
            IpSyncEvent.wakeAll();
        }
    }
}
