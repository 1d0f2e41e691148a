/*
 * Keeps quote server lists in HostPool and derives each custom key's quote level from them.
 * applyServerList parses a server response into HostPool, serializes the pool and passes that
 * string to doRefresh. doRefresh sets levels through QuoteManager and asks
 * ChartSubscriptionManager to refresh when any level changed. When a server fails, changeServerIp
 * and markServerFailed drop the address from its list while holding the HostPool.class lock. If it
 * was the last address, they post a fresh String key to IpSyncEvent and wait on it until a later
 * notifyAll on that same object, such as the one in tryNotifyWaiters or in doRefresh for a
 * non-empty extra.
 */
package app.client;

import android.text.TextUtils;

import app.callback.FlagResponse;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.ExecutorPools;
import app.dns.hosts.HostPool;
import app.dns.hosts.HttpGetTask;
import app.dns.hosts.QuoteManager;
import app.dns.hosts.ThreadPools;
import app.event.DataMessage;
import app.event.EventBus;
import app.event.HttpMessage;
import app.sync.IpSyncDone;
import app.sync.IpSyncEvent;

import com.drateto.core.request.RegisterRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServerIpHandler implements ServerIpHandler {

    public AppServerIpHandler() {
        // The waits below end when IpSyncEvent/IpSyncDone hear of the new list.
        IpSyncEvent.register();
    }

    @Override
    public void submitTask(Runnable task) {
        // Tasks whose request path equals the string getRequestPath returns run on
        // ThreadPools.executor; all other tasks run on ExecutorPools.executor.
        if(task instanceof HttpGetTask && "/getAppServerIP".equals(((HttpGetTask) task).request.path)) {
            ThreadPools.executor.execute(task);
        } else {
            ExecutorPools.executor.execute(task);
        }
    }

    @Override
    public void removeTask(Runnable task) {
        // Uses the same routing test as submitTask, so a task is removed from the executor it was
        // given to; changing one test without the other would make the removal look in the wrong
        // executor.
        if(task instanceof HttpGetTask && "/getAppServerIP".equals(((HttpGetTask) task).request.path)) {
            ThreadPools.executor.remove(task);
        } else {
            ExecutorPools.executor.remove(task);
        }
    }

    @Override
    public String getVersion() {
        return "v2";
    }

    @Override
    public void refreshServerIp(String host) {
        // A null extra means this refresh wakes no waiting thread.
        doRefresh(host, null);
        {
            // The RegisterRequest listener always receives a successful reply with flag set,
            // whatever doRefresh found.
            FlagResponse resp = new FlagResponse();
            resp.flag = true;
            HttpMessage msg = new HttpMessage(5, true, resp);
            EventBus.getInstance().post(msg, RegisterRequest.class);
        }
        {
            // resetState runs before the post, so whatever the DataMessage triggers starts from
            // the reset IpSyncEvent state.
            IpSyncEvent.resetState();
            {
                DataMessage dataMessage = new DataMessage(5, true);
                EventBus.getInstance().post(dataMessage , IpSyncEvent.class);
            }

        }
    }

    @Override
    public void doRefresh(String host, String extra) {
        // Becomes true once any updateLevel call reports a change. It is declared outside the try,
        // so changes made before an exception still trigger the subscription refresh below.
        boolean updated = false;
        try {
            // A key containing l2 holds the second-level list of the key with every l2 removed, so
            // "Al2" pairs with "A".
            HashMap<String, String[]> map = HostPool.getInstance().parseHostMap(host);
            for (Map.Entry<String, String[]> it : map.entrySet()) {
                String key = it.getKey();
                String[] sites = it.getValue();
                // Only keys that HostPool reports as custom get a level; all other keys are
                // skipped.
                if(HostPool.getInstance().isCustomKey(key)){
                    QuoteManager quoteManager = QuoteManager.getInstance();

                    // When both a key and its l2 key pass isCustomKey, both branches reach the
                    // same level, so HashMap order does not matter. With A=[x] and Al2=[], "A"
                    // gives level1 from its own list and "Al2" gives level1 from A's list. With
                    // Al2=[y], both give level2.
                    if (key.contains("l2")) {
                        if (sites == null || sites.length == 0) {

                            // 没有 L2 地址时，按 L1 地址决定级别
                            String checkTag = key.replace("l2", "");

                            String[] strings = map.get(checkTag);

                            if (strings != null && strings.length > 0) {
                                updated |= quoteManager.updateLevel(checkTag, "level1");
                            } else {
                                updated |= quoteManager.updateLevel(checkTag, "none");
                            }

                        } else {

                            // 去掉 l2 后更新为 L2 级别
                            String target = key.replace("l2", "");

                            updated |= quoteManager.updateLevel(target, "level2");
                        }

                    } else {
                        // 先取该 key 的 L2 地址
                        String[] strings = map.get(key + "l2");
                        // 既没有L2 地址，也没有 L1 的地址 ， 那就是 不支持
                        if (strings != null && strings.length > 0) {
                            updated |= quoteManager.updateLevel(key, "level2");
                        } else if (sites != null && sites.length != 0) {
                            updated |= quoteManager.updateLevel(key, "level1");
                        } else {
                            updated |= quoteManager.updateLevel(key, "none");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // 忽略异常
        }

        // 级别有更新时通知刷新订阅信息
        if (updated) {
            // When no level changed, nothing is posted and subscriptions are left alone.
            EventBus.getInstance().post(new DataMessage(6, ""),
                    ChartSubscriptionManager.class);
        }

        // A null or empty extra skips the wake-up. Otherwise only threads that locked this exact
        // String instance are released; an equal but distinct string wakes nobody.
        if (!TextUtils.isEmpty(extra)) {
            // 唤醒等待该对象的线程
            synchronized (extra) {
                extra.notifyAll();
            }
        }
    }

    @Override
    public void tryNotifyWaiters(String key, String addr) {

        // Only threads waiting on the identical addr object are woken; a null or empty addr
        // returns at once.
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        synchronized (addr) {
            addr.notifyAll();
        }

    }

    @Override
    public boolean startRefresh() {
        // Always reports that a refresh started; this handler keeps no loading flag.
        return true;
    }

    @Override
    public void resetBusy() {
        // Unlike refreshServerIp, this reparses no host list; it only resets IpSyncEvent and
        // signals it.
        IpSyncEvent.resetState();
        EventBus.getInstance().post("", IpSyncEvent.class);
    }

    @Override
    public void applyServerList(JSONObject jsonObject) {
        try {
            // A missing quote object, a non-array value or a non-object element throws
            // JSONException, which leaves through rethrow. The serialize, doRefresh and IpSyncDone
            // steps are then skipped, while lists already stored for earlier keys stay stored.
            JSONObject quote = jsonObject.getJSONObject("quote");
            Iterator<String> it = quote.keys();

            while (it.hasNext()) {
                String key = it.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                JSONArray array = quote.getJSONArray(key);
                String[] hosts = new String[array.length()];
                for (int idx = 0; idx < array.length(); idx++) {
                    JSONObject value = array.getJSONObject(idx);
                    // An element without ip yields an empty string, so the array keeps one slot
                    // per JSON element.
                    String site = value.optString("ip", "");
                    hosts[idx] = site;
                }

                // Every list, the auth list included, goes through HostPool.shuffle before it is
                // stored.
                HostPool.getInstance().shuffle(hosts);
                // The auth list goes to saveAuth and is not stored through putHosts.
                if (key.equals("auth")) {
                    HostPool.getInstance().saveAuth(hosts);
                } else {
                    HostPool.getInstance().putHosts(key, hosts);
                }
            }
            // 序列化当前站点列表并据此刷新
            String fromCache =  HostPool.getInstance().serializeHosts();
            // Levels are recomputed from the whole serialized pool, and IpSyncDone is posted only
            // after that has finished.
            doRefresh(fromCache, "");
            // 通知寻址完成
            EventBus.getInstance().post(new HttpMessage(0, true), IpSyncDone.class);
        } catch (Throwable t) {
            // A checked JSONException escapes here without a throws clause; see rethrow.
            throw rethrow(t);
        }
    }


    @Override
    public String getFallbackVersion() {
        // Returns the same "v2" as getVersion.
        return "v2";
    }

    @Override
    public String getRequestPath() {
        // This is the path that submitTask and removeTask test for, so tasks built for it go to
        // ThreadPools.executor.
        return "/getAppServerIP";
    }

    @Override
    public void changeServerIp(String topic, String failAddr) {
        // A wait below releases only the key's monitor. HostPool.class stays locked until the
        // waiter is woken, so other calls to these two methods block meanwhile.
        synchronized (HostPool.class) {
            try {
                {
                    // 指数/期权使用不同的tag
                    if (topic.contains("INDEX")) {
                        // INDEX topics map to the l2 key of the remaining name and OPTION topics
                        // map to the plain name: "AINDEX" becomes "Al2" and "AOPTION" becomes "A".
                        // Unlike markServerFailed, an l2 already in the topic is kept, so
                        // "AINDEXl2" becomes "Al2l2".
                        topic = topic.replace("INDEX", "") + "l2";
                    } else if (topic.contains("OPTION")) {
                        topic = topic.replace("OPTION", "");
                    }
                }
                String[] strings = HostPool.getInstance().hostMap.get(topic);

                try {
                    String message = "changeServerIP: [ttttt]=" + String.valueOf(Arrays.asList(strings));
                } catch (Exception e) {
                    // 无法转list
                }

                // l2 tag 且有二级地址时，只处理二级地址
                if (topic.contains("l2") && (strings != null && strings.length > 0)) {
                    // A single l2 address that failAddr contains leaves nothing to switch to, so
                    // the thread waits for a new list. A single address that does not match is
                    // left alone.
                    if (strings.length == 1) {
                        if (failAddr.contains(strings[0])) {
                            // The key is built fresh on each call, so only code that received this
                            // posted object can notify it; an equal string from elsewhere would
                            // not end the wait.
                            String key = topic + failAddr;
                            // 未联通时必须等待站点更新后才能进入下一次联通: posted while key is held, so the
                            // wake-up cannot come before the wait
                            synchronized (key) {
                                EventBus.getInstance().post(key, IpSyncEvent.class);
                                // An interrupt ends the wait with InterruptedException, which the
                                // outer catch swallows, so the method returns with the list
                                // unchanged.
                                key.wait();
                            }
                        }
                    } else {
                        // With two or more addresses, the list is replaced by what
                        // removeContainedHosts returns for failAddr, and no wait happens.
                        String[] newStrings = HostPool.getInstance().removeContainedHosts(failAddr, strings);
                        HostPool.getInstance().hostMap.put(topic, newStrings);
                    }
                    // Once a non-empty l2 list has been handled, the first-level list is not
                    // touched.
                    return;
                } else if (topic.contains("l2")) {
                    // 去掉 l2 后再找一次一级地址
                    topic = topic.replace("l2", "");
                    // Falls back to the first-level list of the same name, e.g. from "Al2" to "A".
                    strings = HostPool.getInstance().hostMap.get(topic);
                }

                // 现在既无二级也无一级地址，只能发起ping请求
                if (strings == null || strings.length == 0) {
                    // With no addresses at either level, HostPool pings the topic with reason
                    // httpfail instead of waiting.
                    HostPool.getInstance().submitPing(topic, "httpfail");
                    return;
                }

                // Applies the same single-address rule as the l2 branch, here to the first-level
                // list.
                if (strings.length == 1) {
                    if (failAddr.contains(strings[0])) {
                        String key = topic + failAddr;
                        // 未联通时必须等待站点更新后才能进入下一次联通: posted while key is held, so the
                        // wake-up cannot come before the wait
                        synchronized (key) {
                            EventBus.getInstance().post(key, IpSyncEvent.class);
                            key.wait();
                        }
                    }
                } else {
                    String[] newStrings = HostPool.getInstance().removeContainedHosts(failAddr, strings);
                    HostPool.getInstance().hostMap.put(topic, newStrings);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    @Override
    public void markServerFailed(String topic, String failAddr) {
        synchronized (HostPool.class) {
            try {
                // 指数/期权使用不同的tag
                {
                    if (topic.contains("INDEX")) {
                        // Any l2 already present is removed before one is appended, so "AINDEX"
                        // and "AINDEXl2" both become "Al2".
                        topic = topic.replace("INDEX", "").replace("l2", "") + "l2";
                    } else if (topic.contains("OPTION")) {
                        topic = topic.replace("OPTION", "");
                    }
                }
                String[] strings = HostPool.getInstance().hostMap.get(topic);

                // l2 tag 且有二级地址时，只处理二级地址
                if (topic.contains("l2") && (strings != null && strings.length > 0)) {
                    if (strings.length == 1) {
                        // Here the single address must equal failAddr exactly, while the
                        // first-level branch below and changeServerIp only need failAddr to
                        // contain it.
                        if (strings[0].equals(failAddr)) {

                            String key = topic + failAddr;
                            // 未联通时必须等待站点更新后才能进入下一次联通: posted while key is held, so the
                            // wake-up cannot come before the wait
                            synchronized (key) {
                                EventBus.getInstance().post(key, IpSyncEvent.class);
                                key.wait();
                            }
                        }
                    } else {
                        String[] newStrings = HostPool.getInstance().removeContainedHosts(failAddr, strings);
                        HostPool.getInstance().hostMap.put(topic, newStrings);
                    }
                    return;
                } else if (topic.contains("l2")) {
                    topic = topic.replace("l2", "");
                }

                // Read again on both paths: after l2 was stripped it finds the first-level list,
                // otherwise it repeats the same lookup.
                strings = HostPool.getInstance().hostMap.get(topic);
                if (strings == null || strings.length == 0) {
                    // 既无L2也无L1地址，只能发起ping请求
                    HostPool.getInstance().submitPing(topic, "httpfail");
                    return;
                }
                if (strings.length == 1) {
                    if (failAddr.contains(strings[0])) {
                        String key = topic + failAddr;
                        // 未联通时必须等待站点更新后才能进入下一次联通: posted while key is held, so the
                        // wake-up cannot come before the wait
                        synchronized (key) {
                            EventBus.getInstance().post(key, IpSyncEvent.class);
                            key.wait();
                        }
                    }
                } else {
                    String[] newStrings = HostPool.getInstance().removeContainedHosts(failAddr, strings);
                    HostPool.getInstance().hostMap.put(topic, newStrings);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call and the cast is erased, so the original
        // Throwable is thrown unchanged. The RuntimeException return type only lets callers write
        // throw rethrow(t), so the compiler sees that the branch ends.
        throw (T) thrown;
    }
}
