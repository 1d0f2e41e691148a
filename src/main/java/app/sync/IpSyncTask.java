package app.sync;

import app.cache2.model.TopicPair;
import app.callback.FlagResponse;
import app.dns.hosts.HostPool;
import app.event.EventBus;
import app.event.HttpMessage;
import app.format.AppConfig;
import app.quote.kline.Counter;

import com.drateto.core.request.RegisterRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks the server addresses of some topics, one TopicPair each, on the host pool's executor.
 * counter holds the number of pairs still to check (the caller sets it to the number it adds).
 * When the last one is checked, every checked topic keeps only its answering hosts in the host
 * pool; a sync from a fresh server list (fromCache false) is saved. Pairs added with addPair then
 * report the finished sync to the registration (event 5), those added with addPairOnly call
 * callback.
 */
public class IpSyncTask {

    public interface RefreshEndCallback {
        void onEnd();
    }

    public RefreshEndCallback callback;
    public final Counter counter = new Counter();
    public boolean isSingleType;
    public ConcurrentHashMap<String, String> topicMap;
    public boolean fromCache;
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<String>> reachable = new ConcurrentHashMap<>();

    public void addPair(TopicPair pair) {
        check(pair, true);
    }

    public void addPairOnly(TopicPair pair) {
        check(pair, false);
    }

    private void check(final TopicPair pair, final boolean register) {
        reachable.putIfAbsent(pair.topic, new CopyOnWriteArrayList<String>());
        HostPool.getInstance().executor.submit(new Runnable() {
            @Override
            public void run() {
                if (isReachable(pair.host)) {
                    reachable.get(pair.topic).add(pair.host);
                }
                if (counter.decrementToZero()) {
                    finish(register);
                }
            }
        });
    }

    /** True when the host answers an HTTP request at all (any status), within 5 seconds. */
    public static boolean isReachable(String host) {
        HttpURLConnection connection = null;
        try {
            String url = host.contains("://") ? host : "http://" + host;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(boolean register) {
        HostPool pool = HostPool.getInstance();
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : reachable.entrySet()) {
            String topic = topicMap != null && topicMap.containsKey(entry.getKey()) ? topicMap.get(entry.getKey()) : entry.getKey();
            pool.putHosts(topic, entry.getValue().toArray(new String[0]));
        }
        if (!fromCache) {
            AppConfig.getInstance().saveHosts(pool.serializeHosts());
        }
        if (register) {
            FlagResponse response = new FlagResponse();
            response.flag = true;
            EventBus.getInstance().post(new HttpMessage(5, true, response), RegisterRequest.class);
        }
        if (callback != null) {
            callback.onEnd();
        }
    }
}
