package app.sync;

import android.text.TextUtils;

import app.callback.ResponseListener2;
import app.callback.StringArrayResponse;
import app.client.ServerIpManager;
import app.dns.hosts.ThreadPools;
import app.event.DataMessage;
import app.event.EventBus;
import app.event.Subscribe;
import app.quote.request.AppServerVersionRequester;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The site reload AppServerIpHandler waits for. A thread whose topic lost its last address posts
 * a key here and waits on that very String; the first key starts one request for the server list
 * (the handler's /getAppServerIP), later keys only wait with it. The list is applied through
 * ServerIpManager.refreshServerIp, which posts event 5 here; that (or IpSyncDone, after a list
 * from the registration) wakes every waiting key. A failed request wakes them too, so the callers
 * try their addresses again instead of waiting for ever. An empty key (resetBusy) only reloads.
 */
public class IpSyncEvent {

    public static final IpSyncEvent instance = new IpSyncEvent();
    public static boolean loading;
    public static final CopyOnWriteArrayList<String> waiting = new CopyOnWriteArrayList<>();

    /** Subscribes this class and IpSyncDone on the event bus (once; later calls are ignored). */
    public static void register() {
        EventBus.getInstance().register(instance);
        EventBus.getInstance().register(IpSyncDone.instance);
    }

    public static synchronized void resetState() {
        loading = false;
    }

    public static synchronized boolean startLoading() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    /** Wakes every thread waiting on a posted key (the same String instances). */
    public static void wakeAll() {
        for (String key : waiting) {
            waiting.remove(key);
            ServerIpManager.getInstance().tryNotifyWaiters(key, key);
        }
    }

    @Subscribe
    public void onWait(String key) {
        if (!TextUtils.isEmpty(key)) {
            waiting.add(key);
        }
        if (!startLoading()) {
            return;
        }
        // The poster goes on to wait on key: the request runs on the handler's own pool.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                new AppServerVersionRequester().fetchAppServerVersion(new ResponseListener2<StringArrayResponse>() {
                    @Override
                    public void onSuccess(StringArrayResponse data) {
                        ServerIpManager.getInstance().refreshServerIp(serialize(data));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        resetState();
                        wakeAll();
                    }
                });
            }
        });
    }

    @Subscribe
    public void onSynced(DataMessage message) {
        if (message.event == 5) {
            wakeAll();
        }
    }

    /** The server list as HostPool's host string: tag;ip1,ip2@tag;ip1 (the version key left out). */
    public static String serialize(StringArrayResponse data) {
        StringBuilder sb = new StringBuilder();
        if (data != null && data.values != null) {
            for (Map.Entry<String, String[]> entry : data.values.entrySet()) {
                if ("Symbol".equals(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("@");
                }
                sb.append(entry.getKey()).append(";").append(TextUtils.join(",", entry.getValue()));
            }
        }
        return sb.toString();
    }
}
