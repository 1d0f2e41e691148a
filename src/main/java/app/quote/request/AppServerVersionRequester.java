/*
 * Builds and sends the request that asks the server for its application version. It reads the last
 * stored version from the private "AppServerVersion" preferences and combines it with the device
 * token, a device-type/package string and, when present, location parameters. The pairs go to
 * RequestBase.sendRequestWithTag, and an AppVersionCallback bound to this requester and the
 * caller's listener receives the reply.
 */
package app.quote.request;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache2.DeviceInfo;
import app.callback.ResponseListener2;
import app.format.AppConfig;
import app.client.ServerIpManager;
import app.dns.hosts.HostPool;
import app.trade.args.CommonHelper;

/**
 * 请求应用服务器版本信息
 */
public class AppServerVersionRequester extends RequestBase {
    public void fetchAppServerVersion(ResponseListener2 listener) {
        AppConfig accessor = AppConfig.getInstance();
        SharedPreferences cache = null;
        // With no AppConfig instance, a NullPointerException is thrown before anything is read or
        // sent.
        if (accessor == null) {
            throw null;
        }
        Context context = HostPool.appContext;
        // Without an application context no preferences are opened, so the Symbol value sent stays
        // at its initial literal instead of failing.
        if (context != null) {
            cache = context.getSharedPreferences("AppServerVersion", Context.MODE_PRIVATE);
            cache.edit();
        }
        String configuredVersion = "";
        if (cache != null) {
            configuredVersion = cache.getString("AppServerVersion", "");
        }
        String location = DeviceInfo.getLocationParams();
        String type = CommonHelper.newBuilder("").append(DeviceInfo.deviceType).append("_").append(DeviceInfo.packageName).toString();
        // The "postion" pair is added only when location parameters exist, so three or four pairs
        // are sent.
        String[][] params = location == null
                ? new String[][]{
                {"Token", DeviceInfo.appKeyPrefix},
                {"Param", type},
                {"Symbol", configuredVersion}
        }
                : new String[][]{
                {"Token", DeviceInfo.appKeyPrefix},
                {"Param", type},
                {"Symbol", configuredVersion},
                {"postion", location}
        };
        AppVersionCallback callback = new AppVersionCallback(this, listener);
        // Both the path and the URL prefix come from ServerIpManager's impl, so this request
        // follows whatever endpoint that manager currently holds.
        sendRequestWithTag("", ServerIpManager.getInstance().impl.getRequestPath(), params, callback, ServerIpManager.getInstance().impl.getFallbackVersion());
    }
}
