/*
 * Single process-wide entry point for server address handling, passing every ServerIpHandler call
 * unchanged to impl. impl starts as a DefaultServerIp. Because it is a public field, it can be
 * replaced by another handler such as AppServerIpHandler, and later calls then go to the new one.
 */
package app.client;

import org.json.JSONObject;

public class ServerIpManager implements ServerIpHandler {
    public static volatile ServerIpManager instance;
    /**
     * Flags such as DefaultServerIp's loading and busy live in this one object, so a new impl
     * starts with fresh state.
     */
    public ServerIpHandler impl = new DefaultServerIp();

    /**
     * Double-checked locking: instance is volatile, so no thread sees a partly built manager, and
     * the second null check under the class lock stops two threads from each creating one.
     */
    public static ServerIpManager getInstance() {
        if (ServerIpManager.instance == null) {
            synchronized (ServerIpManager.class) {
                if (ServerIpManager.instance == null) {
                    ServerIpManager.instance = new ServerIpManager();
                }
            }
        }
        return ServerIpManager.instance;
    }

    @Override
    public void applyServerList(JSONObject jsonObject) {
        impl.applyServerList(jsonObject);
    }

    @Override
    public String getFallbackVersion() {
        return impl.getFallbackVersion();
    }

    @Override
    public String getVersion() {
        return impl.getVersion();
    }

    @Override
    public String getRequestPath() {
        return impl.getRequestPath();
    }

    @Override
    public void submitTask(Runnable task) {
        impl.submitTask(task);
    }

    @Override
    public void removeTask(Runnable task) {
        impl.removeTask(task);
    }

    @Override
    public void tryNotifyWaiters(String val1, String val2) {
        impl.tryNotifyWaiters(val1, val2);
    }

    @Override
    public void markServerFailed(String key, String host) {
        impl.markServerFailed(key, host);
    }

    @Override
    public boolean startRefresh() {
        return impl.startRefresh();
    }

    @Override
    public void resetBusy() {
        impl.resetBusy();
    }

    @Override
    public void doRefresh(String host, String lock) {
        impl.doRefresh(host, lock);
    }

    @Override
    public void refreshServerIp(String path) {
        impl.refreshServerIp(path);
    }

    @Override
    public void changeServerIp(String key, String host) {
        impl.changeServerIp(key, host);
    }
}
