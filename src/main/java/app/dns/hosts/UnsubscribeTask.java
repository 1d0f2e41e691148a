/*
 * Tears down one symbol request and hands its subscriptions back to the manager. When the network
 * is up, a per-request counter decides whether this run reports the end of each market key to
 * HostPool, with Hong Kong keys and allowed keys getting different channel names. The request's
 * topics, client, listener and identity are then cleared, and it is removed from the manager's
 * connections. Finally, for each market key, cached tick and parameter data for that key's codes
 * are dropped by suffix, and the codes are passed to subscribeByType.
 */
package app.dns.hosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.TickRestoreCache;
import app.cache2.ParamCache;
import app.cache2.SecondaryParamCache;
import app.cache2.TickCache;
import app.cache2.TickEtCache;
import app.cache2.TickL2Cache;
import app.permission.MarketCodeResolver;
import app.quote.kline.Counter;

public class UnsubscribeTask implements Runnable {
    public final BaseTcpManager manager;
    public final String type;
    public final SymbolRequest request;

    public UnsubscribeTask(BaseTcpManager manager, SymbolRequest request, String type) {
        this.manager = manager;
        this.request = request;
        this.type = type;
    }



    @Override
    public void run() {
        boolean network = QuoteManager.isNetworkAvailable(HostPool.appContext);
        if (network) {
            SymbolRequest request = this.request;
            Counter num = request.limiter;
            // A missing limiter starts at one; num is read again afterwards because the local
            // still holds the old null.
            if (num == null) {
                request.limiter = new Counter(1);
            }
            num = request.limiter;
            // Only when decrementToZero returns true does this run report to HostPool. Otherwise
            // the count is lowered once more and reporting is skipped.
            if (!num.decrementToZero()) {
                num.count.decrementAndGet();
            } else {
                try {
                    // Clearing the limiter at zero means the next teardown of this request starts
                    // with a fresh counter.
                    if (num.count.get() == 0) {
                        request.limiter = null;
                    }

                    Map<String, String> keyMap = request.buildKeyMap();
                    HashMap<String, String> keyMapXX = (HashMap<String, String>) keyMap;
                    for (Map.Entry<String,String> entry : keyMapXX.entrySet()) {
                        // Keys become channel names: "hk" keys give "tcp"+key, keys
                        // MarketCodeResolver allows give "tcp"+key+"l2", and all others give
                        // "tcp"+key. For example, "sh" gives "tcpshl2" if allowed and "tcpsh"
                        // otherwise.
                        if (entry.getKey().contains("hk")) {
                            HostPool.getInstance().reportEnd("tcp" + entry.getKey(), type);
                        } else if (MarketCodeResolver.getInstance().isAllowedCode(entry.getKey())) {
                            HostPool.getInstance().reportEnd("tcp" + entry.getKey() + "l2", type);
                        } else {
                            HostPool.getInstance().reportEnd("tcp" + entry.getKey(), type);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Without a network the teardown waits two seconds and then continues; it runs whether or
        // not the network is up.
        boolean network2 = QuoteManager.isNetworkAvailable(HostPool.appContext);
        if (!network2) {
            try {
                Thread.sleep(2000);
            } catch (Exception e2) {
            }
        }
        BaseTcpManager manager = this.manager;
        SymbolRequest request = this.request;

        // The key map must be built before topics is cleared, since it is derived from the topics.
        Map<String,String> hkMap = request.buildKeyMap();
        List keys = new ArrayList();

        keys.addAll(request.topics);
        request.topics.clear();
        // sessionId is saved before the field is nulled, because it is needed both to remove the
        // request from connections and for subscribeByType.
        String sessionId = request.sessionId;
        if (request.client != null) {
            request.client.setCallback(null);
            request.client = null;
        }
        request.listener = null;
        request.address = null;
        request.account = null;
        request.sessionId = null;
        manager.connections.remove(sessionId);
        Set<Map.Entry<String, String>> entrySet = ((HashMap<String, String>) hkMap).entrySet();

        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key31 = entry.getKey();
            // codesByType is keyed in lower case, so a key such as "shOPTION" is looked up as
            // "shoption".
            CopyOnWriteArrayList<String> symbols = manager.codesByType.get(key31.toLowerCase());
            if (symbols != null && !symbols.isEmpty()) {
                List newList1 = new ArrayList();
                List newList2 = new ArrayList();
                List newList3 = new ArrayList();
                List newList4 = new ArrayList();
                List newList5 = new ArrayList();
                List rmDollarList = new ArrayList();
                Iterator<String> it = symbols.iterator();
                while (it.hasNext()) {
                    String cd = it.next();
                    // Codes are sorted by suffix and stored with the suffix removed. Codes that
                    // contain "$" and end in "_bs" are kept whole for the secondary parameter
                    // cache, so that check must come before the plain "_bs" one. Codes with none
                    // of these suffixes go into no list.
                    if (cd.endsWith("_ti")) {
                        newList1.add(cd.replace("_ti", ""));
                    } else if (cd.endsWith("_t")) {
                        newList2.add(cd.replace("_t", ""));
                    } else if (cd.contains("$") && cd.endsWith("_bs")) {
                        rmDollarList.add(cd);
                    } else if (cd.endsWith("_bs")) {
                        newList3.add(cd.replace("_bs", ""));
                    } else if (cd.endsWith("_e")) {
                        newList4.add(cd.replace("_e", ""));
                    } else if (cd.endsWith("_te")) {
                        newList5.add(cd.replace("_te", ""));
                    }
                }
                String[] remickSys = (String[]) newList1.toArray(new String[0]);
                String[] remlevelSys = (String[]) newList2.toArray(new String[0]);
                String[] remgzbsSys = (String[]) newList3.toArray(new String[0]);
                String[] remexeSys = (String[]) newList4.toArray(new String[0]);
                String[] remexdeeSys = (String[]) newList5.toArray(new String[0]);
                String[] rmDollarBsSys = (String[]) rmDollarList.toArray(new String[0]);
                // Each cache drops the stripped codes of its own kind; a kind with no codes gets
                // an empty array.
                TickCache.InstanceHolder.INSTANCE.removeAll(remickSys);
                TickL2Cache.InstanceHolder.INSTANCE.removeAll(remlevelSys);
                ParamCache.instance.removeAll(remgzbsSys);
                TickEtCache.InstanceHolder.INSTANCE.removeAll(remexeSys);
                TickRestoreCache.InstanceHolder.INSTANCE.removeAll(remexdeeSys);
                SecondaryParamCache.instance.removeSecondaryAll(rmDollarBsSys);
            }
            // Runs for every key, including when the lookup returned null or an empty list, so
            // subscribeByType receives whatever the lookup gave.
            manager.subscribeByType(sessionId, symbols);
        }
    }
}
