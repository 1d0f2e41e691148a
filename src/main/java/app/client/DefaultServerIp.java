/*
 * Runs IpSyncTask batches over topic/address pairs built from HostPool data and host strings.
 * loading and busy, guarded by this object's monitor, keep one dispatchTasks or startRefresh batch
 * at a time: doRefresh either starts dispatchTasks or marks busy. completeCallback ends those
 * batches by rerunning with AppConfig's v2 host or by clearing loading. applyServerList stores a
 * server response in HostPool, persists the serialized pool through AppConfig and syncs the new
 * lists; refreshServerIp builds the same kind of task from a passed host string. markServerFailed
 * and changeServerIp drop a failed address under the HostPool.class lock, emptying a list or
 * submitting a ping when nothing else is left.
 */
package app.client;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.callback.FlagResponse;
import app.format.AppConfig;
import app.dns.hosts.ExecutorPools;
import app.dns.hosts.HostPool;
import app.event.BaseMessage;
import app.event.EventBus;
import app.event.HttpMessage;
import app.quote.kline.TopicSet;
import app.sync.IpSyncTask;
import app.cache2.model.TopicPair;
import app.quote.model.error.ErrorInfo;

import com.drateto.core.request.RegisterRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultServerIp implements ServerIpHandler {
    public String tag = DefaultServerIp.class.getSimpleName();
    /**
     * Runs when a batch from dispatchTasks or startRefresh ends, and is also called directly when
     * there is nothing to sync. It locks the same monitor as the synchronized methods, so
     * doRefresh cannot set busy between the check and the reset.
     */
    public IpSyncTask.RefreshEndCallback completeCallback = new IpSyncTask.RefreshEndCallback() {
        @Override
        public void onEnd() {
            synchronized (DefaultServerIp.this) {
                if (isBusy()) {
                    // busy is cleared before dispatching, so if the rerun finds no pairs and calls
                    // onEnd again, that call takes the else branch and ends the chain. loading
                    // stays true across a whole chain.
                    clearBusy();
                    String path = AppConfig.getInstance().getV2Host();
                    dispatchTasks(path);
                } else {
                    loading = false;
                }
            }
        }
    };
    /**
     * True from the start of a batch until a completeCallback run finds busy unset; while it is
     * true, doRefresh and startRefresh start nothing new.
     */
    public boolean loading;
    /**
     * Being a single flag, any number of doRefresh calls during one batch lead to exactly one
     * rerun.
     */
    public boolean busy;

    @Override
    public String getVersion() {
        return "v2";
    }

    @Override
    public String getRequestPath() {
        return "/service/getAppServerIP";
    }

    @Override
    public void submitTask(Runnable task) {
        // Unlike AppServerIpHandler, every task goes to ExecutorPools.executor.
        ExecutorPools.executor.execute(task);
    }

    @Override
    public void removeTask(Runnable task) {
        ExecutorPools.executor.remove(task);
    }

    @Override
    public void markServerFailed(String key, String host) {
        synchronized (HostPool.class) {
            try {
                // 指数/期权使用不同的tag
                {
                    if (key.contains("INDEX")) {
                        // INDEX keys drop INDEX and any l2, then get one l2 appended: "AINDEX" and
                        // "AINDEXl2" both become "Al2".
                        key = key.replace("INDEX", "").replace("l2", "") + "l2";
                    } else if (key.contains("OPTION")) {
                        key = key.replace("OPTION", "");
                    }
                }

                String[] strings = HostPool.getInstance().hostMap.get(key);
                // l2 tag 且有二级地址时，只处理二级地址
                if (key.contains("l2") && (strings != null && strings.length > 0)) {
                    if (strings.length == 1) {
                        // Needs an exact match. When the last l2 address fails, both the key and
                        // its form without tcp are emptied, and a PingTask with reason httpfail is
                        // queued on HostPool's executor. For "tcpAl2", that empties "tcpAl2" and
                        // "Al2".
                        if (strings[0].equals(host)) {
                            HostPool.getInstance().hostMap.put(key, new String[0]);
                            HostPool.getInstance().hostMap.put(key.replace("tcp", ""), new String[0]);
                            // 提交 ping 任务重新获取地址
                            HostPool hostPool = HostPool.getInstance();
                            hostPool.executor.submit(new HostPool.PingTask(hostPool, key, "httpfail"));
                        }
                    } else {
                        // With two or more l2 addresses, the list is replaced by the result of
                        // removeContainedHosts and no ping is sent.
                        String[] newStrings = HostPool.getInstance().removeContainedHosts(host, strings);
                        HostPool.getInstance().hostMap.put(key, newStrings);
                    }
                    return;
                } else if (key.contains("l2")) {
                    key = key.replace("l2", "");
                }

                // Read again after any l2 was stripped, so an "Al2" key with no l2 addresses falls
                // back to "A".
                strings = HostPool.getInstance().hostMap.get(key);
                if (strings == null || strings.length == 0) {
                    HostPool.getInstance().submitPing(key, "httpfail");
                    return;
                }

                if (strings.length == 1) {
                    // Here failAddr only needs to contain the single address, and the list is left
                    // as it was, unlike the l2 case above, which empties it.
                    if (host.contains(strings[0])) {
                        // 只剩一台服务器且正是失败的那台，发起 ping
                        HostPool.getInstance().submitPing(key, "httpfail");
                    }
                } else {
                    String[] newStrings = HostPool.getInstance().removeContainedHosts(host, strings);
                    HostPool.getInstance().hostMap.put(key, newStrings);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    @Override
    public synchronized boolean startRefresh() {
        if (loading) {
            return false;
        }

        loading = true;
        // Keys of pingStates are tags, optionally containing tcp; entries whose value is null or
        // empty are skipped below.
        ConcurrentHashMap<String, String> pingStates = HostPool.getInstance().pingStates;
        if (pingStates.isEmpty()) {
            // With nothing to ping, onEnd runs at once, which clears loading again unless busy is
            // set.
            completeCallback.onEnd();
        } else {
            String host = AppConfig.getInstance().getV2Host();
            TopicSet topicSet = new TopicSet();

            // pingStates 的 key 是 tag，可以进一步去找到IP
            if (!pingStates.isEmpty()) {
                for (Map.Entry<String, String> entry : pingStates.entrySet()) {
                    if (entry.getValue() == null || entry.getValue().equals("")) {
                        continue;
                    }

                    String key = entry.getKey();

                    // The tcp marker is removed only to match the tag in the host string; the
                    // original key still decides which addresses are kept.
                    if (key.contains("tcp")) {
                        key = key.replace("tcp", "");
                    }

                    // host 格式: tag;ip1,ip2@tag;ip1,...
                    String[] hosts = null;
                    try {
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(key)) {
                            // With host "A;x,tcpy@B;z", entry "tcpA" matches group A and keeps
                            // ["tcpy"], while entry "A" keeps ["x"]. parts[1] is read before the
                            // tag test, so a group without ';' ahead of the match throws, is
                            // caught, and leaves hosts null.
                            for (String group : host.split("@")) {
                                String[] parts = group.split(";");
                                String[] addresses = parts[1].split(",");
                                if (key.equals(parts[0])) {
                                    ArrayList<String> list = new ArrayList<>();
                                    if (entry.getKey().contains("tcp")) {
                                        for (String address : addresses) {
                                            if (address.contains("tcp")) {
                                                list.add(address);
                                            }
                                        }
                                    } else {
                                        for (String address : addresses) {
                                            if (!address.contains("tcp")) {
                                                list.add(address);
                                            }
                                        }
                                    }
                                    hosts = list.toArray(new String[list.size()]);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败时没有地址
                    }
                    // A tag with no matching group, or with no addresses of the wanted kind, adds
                    // nothing.
                    if (hosts != null && hosts.length > 0) {
                        topicSet.addTopic(key, hosts);
                    }

                    try {
                        int initialCountSize = pingStates.size();
                        String monitorStr = entry.getValue();
                        String monitorType = entry.getKey();
                        DeviceInfo.getConfig();
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }

            // If no entry produced addresses, the batch ends at once through onEnd.
            if (topicSet.isEmpty()) {
                completeCallback.onEnd();
            } else {
                IpSyncTask task = new IpSyncTask();
                task.callback = completeCallback;
                // The counter starts at the number of topics, e.g. 3 for three tags, matching the
                // pairs added below.
                int initialSize = topicSet.size();
                task.counter.initialValue = initialSize;
                task.counter.count.set(initialSize);

                // Multi-type mode, unlike dispatchTasks, but both add pairs through addPairOnly
                // rather than addPair.
                task.isSingleType = false;
                for (TopicPair pair : topicSet) {
                    task.addPairOnly(pair);
                }
            }
        }

        // true means a refresh was started or finished at once, even when nothing was queued.
        return true;
    }

    @Override
    public void refreshServerIp(String host) {
        // This path neither checks nor sets loading, and its task gets no completeCallback, so it
        // is not serialized with doRefresh batches.
        TopicSet topicSet = HostPool.getInstance().parseHosts(host, true);
        if (topicSet.isEmpty()) {
            FlagResponse resp = new FlagResponse();
            resp.flag = false;
            ErrorInfo error = new ErrorInfo();
            // The failure reply to RegisterRequest carries an ErrorInfo with code -1006 as its
            // data.
            error.code = -1006;
            error.message = "未获取到站点信息";
            BaseMessage msg = new HttpMessage(5, false, resp);
            msg.data = error;
            EventBus.getInstance().post(msg, RegisterRequest.class);
        } else {
            IpSyncTask task = new IpSyncTask();
            int initialSize = topicSet.size();
            ConcurrentHashMap<String, String> topicMap = topicSet.nameMap;
            task.counter.initialValue = initialSize;
            task.counter.count.set(initialSize);

            // Differs from the task in applyServerList only in fromCache; both pass the TopicSet's
            // nameMap and use addPair.
            task.topicMap = topicMap;
            task.fromCache = true;

            for (TopicPair pair : topicSet) {
                task.addPair(pair);
            }
        }
    }

    public final void dispatchTasks(String host) {
        // An empty result still goes through onEnd, so loading does not stay set with nothing
        // running.
        HashSet<TopicPair> pairs = HostPool.getInstance().parseHosts(host, true);
        if (pairs.isEmpty()) {
            completeCallback.onEnd();
        } else {
            IpSyncTask task = new IpSyncTask();
            task.callback = this.completeCallback;
            int initialSize = pairs.size();
            task.counter.initialValue = initialSize;
            task.counter.count.set(initialSize);

            // 设置为单type模式
            task.isSingleType = true;
            for (TopicPair pair : pairs) {
                task.addPairOnly(pair);
            }
        }
    }

    @Override
    public synchronized void doRefresh(String host, String lock) {
        if (loading) {
            markBusy();
        } else {
            loading = true;
            dispatchTasks(host);
        }
    }

    @Override
    public void resetBusy() {
    }

    /**
     * markBusy, isBusy and clearBusy all lock this object, the monitor completeCallback also uses;
     * markBusy always returns true and clearBusy false.
     */
    public final synchronized boolean markBusy() {
        busy = true;
        return busy;
    }

    public final synchronized boolean isBusy() {
        return busy;
    }

    public final synchronized boolean clearBusy() {
        busy = false;
        return busy;
    }

    @Override
    public void changeServerIp(String key, String host) {
        synchronized (HostPool.class) {
            try {
                {
                    // 指数/期权使用不同的tag
                    if (key.contains("INDEX")) {
                        // Unlike markServerFailed, an l2 already present is kept, so "AINDEXl2"
                        // becomes "Al2l2", while "AINDEX" still becomes "Al2".
                        key = key.replace("INDEX", "") + "l2";
                    } else if (key.contains("OPTION")) {
                        key = key.replace("OPTION", "");
                    }
                }

                String[] strings = HostPool.getInstance().hostMap.get(key);

                try {
                    String message = "Network:changeServerIP: [ttttt]=" + String.valueOf(Arrays.asList(strings));
                } catch (Exception e) {
                    // 无法转list
                }

                // l2 tag 且有二级地址时，只处理二级地址
                if (key.contains("l2") && (strings != null && strings.length > 0)) {
                    if (strings.length == 1) {
                        // failAddr only needs to contain the single address. The key and "tcp"
                        // plus the key are then emptied, e.g. "Al2" and "tcpAl2", and a PingTask
                        // is queued.
                        if (host.contains(strings[0])) {
                            // 只剩一台服务器且已失败：清空地址并重新 ping
                            HostPool.getInstance().hostMap.put(key, new String[0]);
                            HostPool.getInstance().hostMap.put("tcp" + key, new String[0]);

                            HostPool hostPool = HostPool.getInstance();
                            hostPool.executor.submit(new HostPool.PingTask(hostPool, key, "httpfail"));
                        }
                    } else {
                        String[] newStrings = HostPool.getInstance().removeContainedHosts(host, strings);
                        HostPool.getInstance().hostMap.put(key, newStrings);
                    }
                    return;
                } else if (key.contains("l2")) {
                    // 去掉 l2 后再找一次一级地址
                    key = key.replace("l2", "");
                    // For an l2 key with no addresses, the first-level list of the same name is
                    // used, e.g. "A" for "Al2".
                    strings = HostPool.getInstance().hostMap.get(key);
                }

                // 现在既无二级也无一级地址，只能发起ping请求
                if (strings == null || strings.length == 0) {
                    HostPool.getInstance().submitPing(key, "httpfail");
                    return;
                }

                if (strings.length == 1) {
                    if (host.contains(strings[0])) {
                        // 只剩一台服务器且正是失败的那台，发起 ping
                        HostPool.getInstance().submitPing(key, "httpfail");
                    }
                } else {
                    String[] newStrings = HostPool.getInstance().removeContainedHosts(host, strings);
                    HostPool.getInstance().hostMap.put(key, newStrings);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    @Override
    public void applyServerList(JSONObject jsonObject) {
        try {
            JSONObject quote;
            if (DeviceInfo.deprecatedFlag) {
                quote = new JSONObject("");
            } else {
                quote = jsonObject.getJSONObject("quote");
            }

            // 存储需要ping的类型并统计信号量
            TopicSet topicSet = new TopicSet();

            Iterator<String> it = quote.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // A non-array value or a non-object element throws JSONException, which leaves
                // through rethrow; hosts stored for earlier keys stay in HostPool.
                JSONArray array = quote.getJSONArray(key);
                String[] hosts = new String[array.length()];
                for (int idx = 0; idx < array.length(); idx++) {
                    JSONObject value = array.getJSONObject(idx);
                    // Lists are stored in response order, without the shuffle AppServerIpHandler
                    // applies; an element without ip gives an empty string.
                    String site = value.optString("ip", "");
                    hosts[idx] = site;
                }

                // auth lists go to saveAuth and never join the TopicSet, so a response holding
                // only auth ends in the failure reply below.
                if (key.equals("auth")) {
                    HostPool.getInstance().saveAuth(hosts);
                } else {
                    HostPool.getInstance().putHosts(key, hosts);
                    topicSet.addTopic(key, hosts);
                }
            }

            // 将服务器列表序列化后保存
            String serializedHosts = HostPool.getInstance().serializeHosts();
            // The pool is persisted before syncing, so it is saved even when the reply below
            // reports failure.
            AppConfig.getInstance().saveHosts(serializedHosts);

            if (topicSet.isEmpty()) {
                // This failure reply to RegisterRequest carries a text payload rather than an
                // ErrorInfo.
                HttpMessage msg = new HttpMessage(5, false, "auth返回站点为空");
                EventBus.getInstance().post(msg, RegisterRequest.class);
            } else {
                IpSyncTask task = new IpSyncTask();
                int initialSize = topicSet.size();
                ConcurrentHashMap<String, String> topicMap = topicSet.nameMap;
                task.counter.initialValue = initialSize;
                task.counter.count.set(initialSize);

                task.topicMap = topicMap;
                task.fromCache = false;
                for (TopicPair pair : topicSet) {
                    task.addPair(pair);
                }
            }
        } catch (Throwable t) {
            // Checked exceptions escape undeclared through rethrow, as in AppServerIpHandler.
            throw rethrow(t);
        }
    }

    @Override
    public void tryNotifyWaiters(String tag, String addr) {
        // 默认实现为空
    }

    @Override
    public String getFallbackVersion() {
        // Returns "v1", while getVersion returns "v2"; AppServerIpHandler returns "v2" from both.
        return "v1";
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
