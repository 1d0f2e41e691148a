/*
 * Contract that ServerIpManager forwards to: applying server lists, running tasks, dropping failed
 * addresses and driving refreshes. DefaultServerIp and AppServerIpHandler implement it.
 */
package app.client;

import org.json.JSONObject;

public interface ServerIpHandler {

    void applyServerList(JSONObject jsonObject);

    String getVersion();

    String getFallbackVersion();

    String getRequestPath();

    void submitTask(Runnable task);

    void removeTask(Runnable task);

    // 标记异常IP
    void markServerFailed(String key, String host);

    void changeServerIp(String key, String host);

    void resetBusy();

    void tryNotifyWaiters(String key, String host);

    // 开始加载IP
    boolean startRefresh();

    void doRefresh(String host, String lock);

    void refreshServerIp(String path);
}
