/*
 * Handles the reply to an AppServerVersionRequester call. It clears a cache entry named by the
 * reply, parses the body, saves the reported version in private preferences and passes the parsed
 * response to the listener. Parse failures and transport errors both go back through the
 * requester, which reports them to the same listener.
 */
package app.quote.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;

import app.format.AppConfig;
import app.callback.ResponseListener2;
import app.callback.StringArrayResponse;
import app.dns.hosts.HostPool;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.format.DensityUtil;
import app.quote.model.error.ErrorInfo;

public class AppVersionCallback extends ResultCallback {
    public final ResponseListener2 callback;
    public final AppServerVersionRequester requester;

    @Override
    public void onMessage(Message2 msg) {
        // "isc" is read only when properties exist, and a non-empty value names the AppConfig
        // cache entry to clear before parsing.
        String sc = msg.properties == null ? null : msg.properties.get("isc");
        if (!(msg.properties ==null||TextUtils.isEmpty(sc))){
            AppConfig.getInstance().clearCache(sc);

        }
        try {
            StringArrayResponse response = DensityUtil.parseResponse(msg.market);
            AppConfig.getInstance();
            String version = response.key;
            SharedPreferences.Editor editor = null;
            // An empty version key skips the save, so a previously stored version survives.
            // Without an application context nothing is written either.
            if (!TextUtils.isEmpty(version)) {
                Context context = HostPool.appContext;
                if (context != null) {
                    editor = context.getSharedPreferences("AppServerVersion", Context.MODE_PRIVATE).edit();
                }
                if (editor != null) {
                    editor.putString("AppServerVersion", version);
                    // commit writes synchronously, so the version is stored before onSuccess runs.
                    editor.commit();
                }
            }
            this.callback.onSuccess(response);
        } catch (JSONException e) {

            this.requester.deliverError(this.callback, msg);
        }
    }

    public AppVersionCallback(AppServerVersionRequester appServerVersionRequester, ResponseListener2 responseListener2) {
        this.requester = appServerVersionRequester;
        this.callback = responseListener2;
    }

    @Override
    public void handleResult(ErrorInfo err) {
        this.requester.deliver(this.callback, err);
    }
}
